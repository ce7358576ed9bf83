/*
 * Opens the consent screen and checks that the bundled English terms page is loaded into its web
 * view. Both the decline button and Back must show the decline dialog without closing the screen.
 * Only accept finishes it.
 */
package com.talvabex.shared.gdpr;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.talvabex.charge.AppTestBase;
import com.talvabex.shared.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The terms page before the activation form. */
public class ConsentTest extends AppTestBase {

    @Test
    public void termsShowAndOnlyAcceptCloses() {
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        assertEquals("file:///android_asset/terms-and-conditions-en.html",
                shadowOf((WebView) consent.findViewById(R.id.consent_webview)).getLastLoadedUrl());

        // Decline and Back lead to the same dialog, not to an exit.
        consent.findViewById(R.id.btn_consent_decline).performClick();
        assertDeclineDialog(consent);
        // Clears the shadow's record of the latest dialog, so the next check sees the dialog Back
        // shows, not the earlier one.
        ShadowAlertDialog.reset();
        consent.onBackPressed();
        assertDeclineDialog(consent);

        consent.findViewById(R.id.btn_consent_accept).performClick();
        assertTrue(consent.isFinishing());
    }

    /**
     * Checks that the newest dialog is showing with the decline message and the screen is not
     * finishing. It then dismisses the dialog so it does not stay over the next step.
     */
    private static void assertDeclineDialog(ConsentActivity consent) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(consent.getString(R.string.consent_decline_dialog_message), shadowOf(dialog).getMessage().toString());
        assertFalse(consent.isFinishing());
        dialog.dismiss();
    }
}
