/*
 * Collects free-form feedback text and hands it to a mail app as a mailto intent. onCreate wires
 * the toolbar arrow to finish() and the send button to sendFeedback(). The activity closes only
 * after the mail app was started.
 */
package com.talvabex.charge.feedback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talvabex.charge.BaseChargeActivity;
import com.talvabex.charge.R;

/**
 * Feedback screen opened from the menu: the written text is handed to the user's mail app,
 * addressed to the feedback address.
 */
public class FeedbackActivity extends BaseChargeActivity {

    EditText vFeedbackText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_screen);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_feedback);
        toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_left_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vFeedbackText = findViewById(R.id.feedback_text);
        findViewById(R.id.btn_send_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }

    /**
     * An empty text is not sent. Without a mail app a toast says so and the text stays.
     */
    void sendFeedback() {
        // Trimming makes a text of only spaces count as empty, so it shows the field error instead
        // of sending.
        String text = vFeedbackText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            vFeedbackText.setError(getString(R.string.feedback_empty));
            return;
        }
        String subject = getString(R.string.feedback_subject);
        // Subject and body go into the mailto query, encoded by Uri.encode so spaces, ampersands
        // or line breaks cannot split it. They also go into the extras below, so both forms carry
        // the same values.
        Uri uri = Uri.parse("mailto:" + getString(R.string.feedback_email)
                + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(text));
        // ACTION_SENDTO with a mailto URI limits the handlers to apps that accept mailto
        // addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(intent);
            finish();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.feedback_no_mail_app, Toast.LENGTH_LONG).show();
        }
    }
}
