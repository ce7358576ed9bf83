/*
 * Drives the phone-number activation through its screens against the test server from AppTestBase.
 * After each step it checks the stored status through the activation provider from the application
 * component. Most tests start from activate(), which fills the form, confirms the number and
 * returns the intent for the confirmation screen. The server's SMS outbox then supplies the links
 * that confirm the number. Dialogs are found either as fragments tagged by their simple class name
 * or through ShadowAlertDialog. waitFor is used wherever a condition holds only after asynchronous
 * loading.
 */
package com.talvabex.shared.activation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talvabex.charge.AppTestBase;
import com.talvabex.charge.MyApplication;
import com.talvabex.charge.TestUsers;
import com.talvabex.charge.map.ChargeMapActivity;
import com.talvabex.charge.providers.EnergyProviderSelectionActivity;
import com.talvabex.shared.AppConfigShared;
import com.talvabex.shared.BaseActivity;
import com.talvabex.shared.R;
import com.talvabex.shared.activation.dialogs.ActivationConfirmProgressDialog;
import com.talvabex.shared.activation.dialogs.SelectOperatorDialog;
import com.talvabex.shared.activation.service.ActivationProvider;
import com.talvabex.shared.entity.TravipayProfile;
import com.talvabex.shared.gdpr.ConsentActivity;
import com.talvabex.shared.widgets.AuthProblemDialog;
import com.talvabex.shared.ws.RxTransformWsResponseWrapper;
import com.talvabex.shared.ws.TraviPayService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A phone number activated against the replacement server, from the way to the form to its debug drawer. */
public class ActivationTest extends AppTestBase {
    /**
     * The tests assert on its status and its stored activation after each action.
     */
    private ActivationProvider activations;

    @Before
    public void provider() {
        // Fetched anew from the application component before each test.
        activations = MyApplication.getInstance().component().provideActivationProvider();
    }

    /** A new user's refused call leads through the auth-problem dialog to the form, which shows consent first. */
    @Test
    public void authProblemDialogLeadsToTheForm() {
        // A resumed screen is needed so the auth-problem dialog has a fragment manager to be shown
        // in.
        BaseActivity screen = Robolectric.buildActivity(EnergyProviderSelectionActivity.class).setup().get();
        TraviPayService service = MyApplication.getInstance().component().provideTraviPayService();
        // No activation is stored in this test, so the profile call is refused. The error is
        // swallowed, leaving only the dialog.
        service.travipayProfile().onErrorResumeNext(rx.Observable.empty()).toBlocking().lastOrDefault(null);
        ShadowLooper.idleMainLooper();
        // Needed before the lookup, because the dialog fragment's commit has not been executed
        // yet.
        screen.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(AuthProblemDialog.class.getSimpleName());
        ((android.support.v7.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), intent.getComponent().getClassName());
        // The form is built from the captured intent, so any extras the dialog put into it reach
        // the form.
        ActivationActivity form = Robolectric.buildActivity(ActivationActivity.class, intent).setup().get();
        // Consent must be the first screen the form starts, before its own content appears.
        assertEquals(ConsentActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // from_content becomes visible only once the form has loaded, so the test waits for it
        // instead of idling once.
        waitFor(() -> form.findViewById(R.id.from_content).getVisibility() == View.VISIBLE);
    }

    /** The operators load from the server; no operator and an empty number give their errors; the picker sets the operator. */
    @Test
    public void operatorsLoadAndTheFormChecksItsInput() {
        ActivationActivity form = form().get();
        // With no operator chosen, the first check to fail is the operator, and its error goes on
        // the operator field.
        form.findViewById(R.id.btn_activate).performClick();
        assertEquals(form.getString(R.string.activation_operator_error), ((EditText) form.findViewById(R.id.text_operator)).getError());

        // Zero-based group and child positions in the picker's list: country 1, operator 2.
        pickOperator(form, 1, 2);
        assertEquals("O2 (Deutschland)", text(form, R.id.text_operator));
        // Choosing the operator also fills in the country prefix.
        assertEquals("+49", text(form, R.id.edit_number_prefix));
        // Now that an operator is set, the error moves to the empty number field.
        form.findViewById(R.id.btn_activate).performClick();
        assertEquals(form.getString(R.string.activation_error_empty_number), ((EditText) form.findViewById(R.id.edit_number)).getError());
    }

    /** Confirming the number calls the server's activate; the status is PENDING and the confirmation screen opens. */
    @Test
    public void activateMakesThePendingStatusAndOpensTheConfirmation() {
        Intent next = activate();
        assertEquals(ActivationConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ActivationStatus.PENDING, activations.status());
        assertEquals(TestUsers.MSISDN, activations.getActivation().msisdn());
        // The newest SMS in the server's outbox must contain the full number.
        assertTrue(lastSms().contains(TestUsers.MSISDN));
    }

    /** The http link from the SMS confirms; the secret is stored and signs calls; the welcome names the profile; Next goes on. */
    @Test
    public void smsLinkRegistersAndWelcomesTheProfile() {
        activate();
        String sms = lastSms();
        // The link runs from the first "http" to the end of the SMS, so this relies on the link
        // being the last part of the message.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(sms.substring(sms.indexOf("http"))));
        ActivationConfirmActivity screen = Robolectric.buildActivity(ActivationConfirmActivity.class, link).setup().get();

        // Waits until the welcome text has been built from the fetched profile.
        waitFor(() -> text(screen, R.id.textUserWelcome).equals(screen.getString(R.string.activation_register_welcome_message) + ", Jonas Becker!"));
        assertEquals(ActivationStatus.REGISTERED, activations.status());
        assertFalse(activations.getActivation().secret().isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.confirm).getVisibility());
        // Fetches the profile again through the service to show that the stored secret now signs
        // calls the server accepts. The transformer unwraps the result or fails the stream.
        TravipayProfile profile = MyApplication.getInstance().component().provideTraviPayService().travipayProfile()
                .compose(new RxTransformWsResponseWrapper<TravipayProfile>()).toBlocking().single();
        assertEquals(TestUsers.MSISDN, profile.msisdn);

        screen.findViewById(R.id.btn_next).performClick();
        assertEquals(ChargeMapActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** An app-scheme link with a wrong code shows the error and leaves the status PENDING; the one from the SMS registers. */
    @Test
    public void appSchemeCodeConfirmsOnlyTheRightCode() {
        activate();
        // The wrong code arrives in an app-scheme link, the second link form the screen accepts.
        ActivityController<ActivationConfirmActivity> wrong = Robolectric.buildActivity(ActivationConfirmActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("talvabexcharge://activation/wrongcode"))).setup();
        ActivationConfirmActivity screen = wrong.get();
        // The error dialog appears only after the server has refused the code, so the test waits
        // for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(screen.getString(R.string.activation_registration_confirm_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(ActivationStatus.PENDING, activations.status());
        // The first screen is ended and taken through pause, stop and destroy before the right
        // code is tried on a new screen.
        screen.finish();
        wrong.pause().stop().destroy();

        String sms = lastSms();
        // The app-scheme link is cut out of the SMS between "talvabexcharge:" and " or ", dropping
        // the text that follows it.
        Robolectric.buildActivity(ActivationConfirmActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse(sms.substring(sms.indexOf("talvabexcharge:"), sms.indexOf(" or "))))).setup();
        // Success shows only in the stored status, so the test waits for REGISTERED.
        waitFor(() -> activations.status() == ActivationStatus.REGISTERED);
    }

    /** Cancel on the waiting screen drops the activation and returns to the form. */
    @Test
    public void cancelReturnsToTheForm() {
        Intent next = activate();
        // Built from the intent activate() returned, so the screen starts in its waiting-for-SMS
        // state.
        ActivationConfirmActivity screen = Robolectric.buildActivity(ActivationConfirmActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wait_for_sms).getVisibility());

        screen.findViewById(R.id.btn_cancel_activation).performClick();
        // Cancel clears the pending activation locally, and the form is started again.
        assertEquals(ActivationStatus.UNREGISTERED, activations.status());
        assertEquals(ActivationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** An activated user opening the form gets the "already activated" dialog; removing the registration restarts the app. */
    @Test
    public void alreadyActivatedDialogRemovesTheRegistration() {
        // The user is registered before the form is opened from the app, as form() opens it.
        TestUsers.register(server);
        ActivationActivity form = Robolectric.buildActivity(ActivationActivity.class,
                new Intent().putExtra(ActivationActivity.EXTRA_FROM_THE_APP, true)).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(form.getString(R.string.activation_already_activate_reg_again), shadowOf(dialog).getMessage().toString());
        // Confirming removes the registration, and the map screen is started next.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ActivationStatus.UNREGISTERED, activations.status());
        assertEquals(ChargeMapActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    /** In a debug version the drawer's buttons prefill the test operators and numbers. */
    @Test
    public void debugDrawerPrefillsTheTestNumbers() {
        // DEBUG_VERSION is a static flag. The finally block resets it, so tests that run later see
        // a non-debug build even if this one fails.
        AppConfigShared.DEBUG_VERSION = true;
        try {
            ActivationActivity form = form().get();
            // The drawer buttons are found by their label anywhere in the window's view tree, not
            // by id.
            button(form.getWindow().getDecorView(), "15550100000").performClick();
            assertEquals("O2 (Deutschland)", text(form, R.id.text_operator));
            assertEquals("+49", text(form, R.id.edit_number_prefix));
            assertEquals("15550100000", text(form, R.id.edit_number));

            button(form.getWindow().getDecorView(), "911111111").performClick();
            assertEquals("Hrvatski Telekom (Croatia)", text(form, R.id.text_operator));
            assertEquals("+385", text(form, R.id.edit_number_prefix));
            assertEquals("911111111", text(form, R.id.edit_number));
        } finally {
            AppConfigShared.DEBUG_VERSION = false;
        }
    }

    /** Opens the form from the app and waits for the operators. */
    private static ActivityController<ActivationActivity> form() {
        // setup() takes the form through create, start and resume. The controller is returned so
        // activate() can later destroy the form.
        ActivityController<ActivationActivity> controller = Robolectric.buildActivity(ActivationActivity.class,
                new Intent().putExtra(ActivationActivity.EXTRA_FROM_THE_APP, true)).setup();
        waitFor(() -> controller.get().findViewById(R.id.from_content).getVisibility() == View.VISIBLE);
        return controller;
    }

    /** Picks the operator in the picker dialog, as a tap on its row and on Select. */
    private static void pickOperator(ActivationActivity form, int country, int operator) {
        // Clicking the operator field opens the picker as a dialog fragment.
        form.findViewById(R.id.text_operator).performClick();
        form.getSupportFragmentManager().executePendingTransactions();
        SelectOperatorDialog picker = (SelectOperatorDialog) form.getSupportFragmentManager()
                .findFragmentByTag(SelectOperatorDialog.class.getSimpleName());
        ExpandableListView list = (ExpandableListView) picker.getDialog().findViewById(R.id.list);
        // The group must be expanded, or its child has no flat position in the list.
        list.expandGroup(country);
        // performItemClick takes a flat list position, so the packed group and child position is
        // converted first.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(country, operator));
        // No view is passed; the click is dispatched by position alone.
        list.performItemClick(null, flat, 0);
        picker.getDialog().findViewById(R.id.btn_select).performClick();
    }

    /**
     * Activates TestUsers.MSISDN through the form (typed with a leading zero) and returns the screen it opens.
     * The finished form is destroyed, as Android would, so its progress dialog drops its cached call.
     */
    private static Intent activate() {
        // Counted first, so the check below can require exactly one new SMS.
        int sent = server.smsOutbox().size();
        ActivityController<ActivationActivity> controller = form();
        ActivationActivity form = controller.get();
        pickOperator(form, 1, 2);
        ((EditText) form.findViewById(R.id.edit_number)).setText("015550100000");
        form.findViewById(R.id.btn_activate).performClick();

        // The expected message is the template with {number} replaced by the full number followed
        // by the operator's short name in parentheses.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(form.getString(R.string.activation_correct_number_dialog_message).replace("{number}", TestUsers.MSISDN + " (O2)"),
                shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The next screen is started only after the server answers, so the test waits until an
        // intent is queued.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        controller.pause().stop().destroy();
        assertEquals(sent + 1, server.smsOutbox().size());
        // getNextStartedActivity removes the intent from the shadow's queue, unlike the peek used
        // above.
        return shadowOf(form).getNextStartedActivity();
    }

    /**
     * The newest SMS is the last entry in the outbox. An empty outbox makes get(-1) throw.
     */
    private static String lastSms() {
        List<String> sms = server.smsOutbox();
        return sms.get(sms.size() - 1);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Searches the view tree depth first and returns the first Button whose text equals title, or
     * null when none matches.
     */
    private static Button button(View view, String title) {
        if (view instanceof Button && title.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
