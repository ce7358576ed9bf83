/*
 * Robolectric tests of the map screen's left drawer, each starting from a map opened for a
 * registered user with the Hamburg provider already chosen, so the map stays open instead of
 * moving to provider selection. The clicked helper empties the map's queue of started intents,
 * clicks one drawer item, runs the main looper and returns the single intent that click started.
 * The tests then check each item's target, or build the help and feedback screens from that intent
 * and drive them.
 */
package com.talvabex.charge.menu;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.talvabex.charge.AppTestBase;
import com.talvabex.charge.R;
import com.talvabex.charge.TestUsers;
import com.talvabex.charge.faq.FaqActivity;
import com.talvabex.charge.feedback.FeedbackActivity;
import com.talvabex.charge.map.ChargeMapActivity;
import com.talvabex.charge.providers.EnergyProviderSelectionActivity;
import com.talvabex.charge.providers.ProvidersManager;
import com.talvabex.charge.transactions.TransactionsActivity;
import com.talvabex.shared.activation.ActivationActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The left drawer's items, and the help and feedback screens they open. */
public class MenuTest extends AppTestBase {
    /**
     * Map screen built fresh before each test; clicked reads its started-activity queue.
     */
    private ChargeMapActivity map;

    @Before
    public void openTheMap() {
        // A provider must be chosen before the map is built, because without one the map starts
        // provider selection and finishes instead.
        ProvidersManager.getInstance().setSelectedEnergyProvider(ProvidersManager.getProvider("Hamburg"));
        TestUsers.register(server);
        map = Robolectric.buildActivity(ChargeMapActivity.class).setup().get();
    }

    /** Each menu item starts its screen or intent. */
    @Test
    public void eachItemStartsItsScreen() {
        assertEquals(TransactionsActivity.class.getName(), clicked(R.id.drawer_item_transactions).getComponent().getClassName());
        assertEquals(EnergyProviderSelectionActivity.class.getName(), clicked(R.id.drawer_item_choose_provider).getComponent().getClassName());
        Intent activation = clicked(R.id.drawer_item_activation);
        assertEquals(ActivationActivity.class.getName(), activation.getComponent().getClassName());
        // The activation screen is told through this extra that it was opened from inside the app;
        // the default false makes a missing extra fail the check.
        assertTrue(activation.getBooleanExtra("EXTRA_FROM_THE_APP", false));
        assertEquals(FeedbackActivity.class.getName(), clicked(R.id.drawer_item_feedback).getComponent().getClassName());
        Intent portal = clicked(R.id.drawer_item_portal);
        assertEquals(Intent.ACTION_VIEW, portal.getAction());
        assertEquals("https://account.chargeportal.example/registration/", portal.getDataString());
        Intent rate = clicked(R.id.drawer_item_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.talvabex.charge", rate.getDataString());
        assertEquals(FaqActivity.class.getName(), clicked(R.id.drawer_item_help).getComponent().getClassName());
    }

    /** Help opens from the menu and shows its questions and answers. */
    @Test
    public void helpShowsTheQuestionsAndAnswers() {
        // Building the help screen from the intent the menu really started also checks that the
        // intent is enough to start it.
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, clicked(R.id.drawer_item_help)).setup().get();

        assertEquals(faq.getString(R.string.title_faq), ((Toolbar) faq.findViewById(R.id.toolbar)).getTitle().toString());
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText adds matches to the given list without clearing it, and the same list
        // is used again below.
        faq.getWindow().getDecorView().findViewsWithText(found, faq.getString(R.string.faq_q1), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
        faq.getWindow().getDecorView().findViewsWithText(found, faq.getString(R.string.faq_a5), View.FIND_VIEWS_WITH_TEXT);
        // The list now holds the matches of both searches, so 2 means one view for the first
        // question and one for the fifth answer.
        assertEquals(2, found.size());
    }

    /** Feedback opens from the menu; an empty text is refused, a written one goes to the mail app for the feedback address. */
    @Test
    public void feedbackSendsTheTextByMail() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, clicked(R.id.drawer_item_feedback)).setup().get();
        EditText text = feedback.findViewById(R.id.feedback_text);

        // With an empty text the send button only sets an error on the field and starts nothing.
        feedback.findViewById(R.id.btn_send_feedback).performClick();
        assertNotNull(text.getError());
        assertNull(shadowOf(feedback).getNextStartedActivity());

        text.setText("The Altona pin is on the wrong side of the station");
        feedback.findViewById(R.id.btn_send_feedback).performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Only the start of the data is compared, so anything the screen appends after the
        // address, such as a subject, is allowed.
        assertTrue(mail.getDataString().startsWith("mailto:" + feedback.getString(R.string.feedback_email)));
        assertEquals("The Altona pin is on the wrong side of the station", mail.getStringExtra(Intent.EXTRA_TEXT));
        // After handing the text to the mail app the feedback screen closes itself.
        assertTrue(feedback.isFinishing());
    }

    private Intent clicked(int item) {
        ShadowActivity shadow = shadowOf(map);
        // Polling until null empties the queue, so the intent returned below is the one this click
        // started and not one left from the map's start or an earlier click.
        while (shadow.getNextStartedActivity() != null) {
            // drops what the map started before
        }
        map.findViewById(item).performClick();
        // ButterKnife takes the next click only after this main-thread pass.
        ShadowLooper.idleMainLooper();
        return shadow.getNextStartedActivity();
    }
}
