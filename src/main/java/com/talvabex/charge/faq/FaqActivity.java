package com.talvabex.charge.faq;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.talvabex.charge.BaseChargeActivity;
import com.talvabex.charge.R;

/**
 * Help screen opened from the menu: a scrolling list of questions and answers from the string
 * resources.
 */
public class FaqActivity extends BaseChargeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_screen);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_faq);
        toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_left_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
