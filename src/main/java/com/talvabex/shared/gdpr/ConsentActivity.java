/*
 * Shows the bundled terms-and-conditions page in a WebView with accept and decline buttons. Accept
 * closes the screen. Decline and the back key only show an explanatory dialog, so the user cannot
 * leave by those routes without accepting. Link taps inside the page are handed to other apps
 * instead of loading in place.
 */
package com.talvabex.shared.gdpr;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.talvabex.shared.BaseActivity;
import com.talvabex.shared.R;
import com.talvabex.shared.activation.ActivationConsts;

import java.util.Locale;

public class ConsentActivity extends BaseActivity {

    /**
     * Chosen once when the class loads: a German device language picks the German asset and every
     * other language picks the English one. A later language change does not update it.
     */
    public static final String TERMS_AND_CONDITIONS_LINK = Locale.getDefault().getLanguage().equals("de") ? "file:///android_asset/terms-and-conditions-de.html" : "file:///android_asset/terms-and-conditions-en.html";
    Toolbar toolbar;
    Button buttonAccept;
    Button buttonDecline;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate and setContentView so that the views
        // inflate with it. A value of zero or less keeps the default theme.
        if (ActivationConsts.ACTIVATION_THEME_RES_ID > 0) {
            setTheme(ActivationConsts.ACTIVATION_THEME_RES_ID);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consent);

        initUI();
    }

    @Override
    public void onBackPressed() {
        onDecline();
    }

    private void initUI() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        buttonAccept = (Button) findViewById(R.id.btn_consent_accept);
        buttonDecline = (Button) findViewById(R.id.btn_consent_decline);
        webView = (WebView) findViewById(R.id.consent_webview);

        toolbar.setTitle(R.string.consent_title);
        // Returning true stops the WebView from navigating, so the terms page stays loaded and
        // each link opens through an ACTION_VIEW intent.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                return true;
            }
        });
        webView.loadUrl(TERMS_AND_CONDITIONS_LINK);

        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        buttonDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDecline();
            }
        });
    }

    /**
     * The dialog's only button has no listener, so dismissing it leaves the user on this screen.
     */
    public void onDecline() {

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.consent_decline_dialog_message)
                .setPositiveButton(R.string.dialog_ive_got_it, null)
                .create();
        dialog.show();
    }
}
