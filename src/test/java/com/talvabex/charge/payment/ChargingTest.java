/*
 * Robolectric tests of a charging session against the test server: starting one from the pay
 * screen, the status screen polling and stopping it, status pushed on the event bus, and one pass
 * of the background update service. Each test registers a user, takes the app's TraviPayService
 * and usually creates a session directly on the server with startSession, storing it locally the
 * way the app does. ChargeTransactionInfo.load then shows what the screens or the service wrote.
 * Moving the server clock by PENDING_MILLIS is what lets a pending session become active, and
 * every status screen is taken down through pause, stop and destroy at the end of its test.
 */
package com.talvabex.charge.payment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvabex.charge.AppTestBase;
import com.talvabex.charge.MyApplication;
import com.talvabex.charge.R;
import com.talvabex.charge.TestUsers;
import com.talvabex.charge.payment.dialog.ChargePayStopProgressDialog;
import com.talvabex.charge.service.ChargeUpdateService;
import com.talvabex.charge.service.UpdateStatus;
import com.talvabex.server.ReplacementServer;
import com.talvabex.shared.entity.ChargeColumn;
import com.talvabex.shared.entity.PoiInfo;
import com.talvabex.shared.entity.Transaction;
import com.talvabex.shared.utils.GsonParceler;
import com.talvabex.shared.ws.RxTransformWsResponseWrapper;
import com.talvabex.shared.ws.TraviPayService;
import com.talvabex.shared.ws.WsResponseWrapper;
import com.talvabex.shared.ws.charge.ChargePaymentInitResponse;
import com.talvabex.shared.ws.charge.ChargeTransactionStatusResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Start charging, the status screen, the background status update. */
public class ChargingTest extends AppTestBase {
    private Context context;
    private TraviPayService service;

    @Before
    public void registerAUser() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The service the app itself uses, so calls made here reach the same test server as the
        // screens.
        service = MyApplication.getInstance().component().provideTraviPayService();
        TestUsers.register(server);
    }

    /** Column chooser, a money limit, start; a pending transaction is stored and the status screen opens. */
    @Test
    public void startChargingStoresAPendingTransactionAndOpensTheStatus() {
        // The station info is fetched from the server and passed in the intent, as the screen
        // expects it ready rather than loading it.
        PoiInfo poi = service.poiinfo(108).compose(new RxTransformWsResponseWrapper<PoiInfo>()).toBlocking().single();
        Intent intent = new Intent(context, ChargePayActivity.class)
                .putExtra("EXTRA_CHARGE_COULMN_ID", 1082)
                .putExtra("EXTRA_POI_INFO", GsonParceler.instance().wrap(poi));
        ChargePayActivity pay = Robolectric.buildActivity(ChargePayActivity.class, intent).setup().get();
        // The column given in the extra must come preselected in the column chooser.
        assertEquals(1082, ((ChargeColumn) ((Spinner) pay.findViewById(R.id.spinner)).getSelectedItem()).chargingColumnID);

        pay.findViewById(R.id.btn_money_limit).performClick();
        // Runs main-thread work posted up to two seconds ahead, so what the limit button sets off
        // is done before the plus and select buttons are pressed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        pay.findViewById(R.id.btn_money_plus).performClick();
        pay.findViewById(R.id.btn_select).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // One plus press leaves a 25 limit; the label uses String.format in the default locale, so
        // its decimal separator follows the device language.
        assertEquals("M2500", pay.mState.token);
        assertEquals(pay.getString(R.string.charge_limit_text) + " " + String.format("%.2f€", 25f),
                ((TextView) pay.findViewById(R.id.limit_text)).getText().toString());

        pay.findViewById(R.id.btn_charge).performClick();
        // The charge request answers asynchronously, so the test waits until an activity has been
        // queued before reading it.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);

        assertEquals(ChargeInfoActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        ChargeTransactionInfo stored = ChargeTransactionInfo.load(context);
        // A successful start stores a pending transaction with the station's id and name, which
        // the status screen later reads.
        assertTrue(stored.isPending());
        assertEquals(108, stored.poiLocationId);
        assertEquals(poi.name, stored.name);
    }

    /** The screen polls pending, then active with PIN and price; stop ends it on the server. */
    @Test
    public void statusScreenPollsTheServerAndStops() {
        startSession(102, 1021, "T60");
        ActivityController<ChargeInfoActivity> controller = Robolectric.buildActivity(ChargeInfoActivity.class).setup();
        ChargeInfoActivity screen = controller.get();
        assertEquals(screen.getString(R.string.charge_title_pending), text(screen, R.id.toolbar_title));

        // Only after the server clock passes the pending period does the next poll get an active
        // status.
        server.advanceClock(ReplacementServer.PENDING_MILLIS);
        // Runs polls scheduled up to ten seconds ahead on the main looper so the screen asks the
        // server again.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitFor(() -> screen.getString(R.string.charge_title_active).equals(text(screen, R.id.toolbar_title)));
        ChargeTransactionInfo stored = ChargeTransactionInfo.load(context);
        assertEquals(ChargeTransactionStatusType.ACTIVE, stored.transactionStatus);
        // Once active the session carries a four-character PIN, and the price label uses the same
        // formatting as the stored price.
        assertEquals(4, stored.pin.length());
        assertEquals(String.format("%.2f€", stored.price), text(screen, R.id.text_price));

        screen.findViewById(R.id.btn_stop).performClick();
        // The stop dialog is added as a fragment transaction; executing pending ones makes it
        // findable by its tag.
        screen.getSupportFragmentManager().executePendingTransactions();
        // back on the progress dialog must not cancel the stop while it runs
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(ChargePayStopProgressDialog.class.getSimpleName()))
                .getDialog().onBackPressed();
        waitFor(() -> screen.getString(R.string.charge_title_finished).equals(text(screen, R.id.toolbar_title)));
        // The stored transaction records that a stop was sent, so a later screen or service knows
        // the session is ending.
        assertTrue(ChargeTransactionInfo.load(context).isStopSent());
        // Ending the screen's lifecycle here keeps its polling from running on into the next test.
        controller.pause().stop().destroy();
    }

    /** Stopping another transaction opened from the history leaves the stored active one as it was. */
    @Test
    public void stoppingAnotherTransactionKeepsTheStoredOne() {
        // A second session started directly on the server and never stored locally; only its id is
        // kept.
        long other = service.chargePaymentInit(107, 1071, null, false)
                .compose(new RxTransformWsResponseWrapper<ChargePaymentInitResponse>()).toBlocking().single().transactionID;
        // The local store instead holds an unrelated pending transaction for station 105, which
        // must survive the stop below.
        ChargeTransactionInfo.createNewPendingInfo(4711, 105, "Name", "City", "Street", 53.7, 9.99).save(context);
        server.advanceClock(ReplacementServer.PENDING_MILLIS);
        Transaction viewed = null;
        // Scans one page of twenty charge transactions; if the session isn't among them, viewed
        // stays null.
        for (Transaction t : service.transactions(0, 20, new int[]{Transaction.TYPE_CHARGE})
                .compose(new RxTransformWsResponseWrapper<List<Transaction>>()).toBlocking().single()) {
            viewed = t.transactionID == other ? t : viewed;
        }
        // Passing a Transaction under its simple class name makes the screen show that transaction
        // instead of the stored one.
        Intent intent = new Intent(context, ChargeInfoActivity.class)
                .putExtra(Transaction.class.getSimpleName(), GsonParceler.instance().wrap(viewed));
        ActivityController<ChargeInfoActivity> controller = Robolectric.buildActivity(ChargeInfoActivity.class, intent).setup();
        ChargeInfoActivity screen = controller.get();

        screen.findViewById(R.id.btn_stop).performClick();
        waitFor(() -> screen.getString(R.string.charge_title_finished).equals(text(screen, R.id.toolbar_title)));
        ChargeTransactionInfo stored = ChargeTransactionInfo.load(context);
        assertEquals(105, stored.poiLocationId);
        // The stop went to the viewed transaction, so the stored one keeps its station and no stop
        // flag.
        assertFalse(stored.isStopSent());
        controller.pause().stop().destroy();
    }

    /** A status pushed on the bus reaches the open screen. */
    @Test
    public void pushedStatusUpdatesTheOpenScreen() {
        startSession(102, 1022, "T30");
        ActivityController<ChargeInfoActivity> controller = Robolectric.buildActivity(ChargeInfoActivity.class).setup();
        ChargeInfoActivity screen = controller.get();

        // A hand-built server answer with status 1 and an active result, as the update service
        // would deliver it.
        WsResponseWrapper<ChargeTransactionStatusResponse> pushed = new WsResponseWrapper<>();
        pushed.status = 1;
        pushed.result = new ChargeTransactionStatusResponse();
        pushed.result.chargingTransactionStatus = ChargeTransactionStatusType.ACTIVE;
        pushed.result.pin = "4711";
        pushed.result.price = 1.25;
        // The checks follow the post with no looper pass, so the open screen must handle the event
        // during the post on this thread.
        EventBus.getDefault().post(new ChargeUpdateStatusEvent(pushed));

        assertEquals(screen.getString(R.string.charge_title_active), text(screen, R.id.toolbar_title));
        assertEquals(String.format("%.2f€", 1.25), text(screen, R.id.text_price));
        // Handling the pushed status also writes its PIN into the stored transaction.
        assertEquals("4711", ChargeTransactionInfo.load(context).pin);
        controller.pause().stop().destroy();
    }

    /** A refused session (column without a live link) shows its reason. */
    @Test
    public void refusedSessionShowsItsReason() {
        // No token is passed, and this column is the one the test server refuses.
        startSession(104, 1042, null);
        ActivityController<ChargeInfoActivity> controller = Robolectric.buildActivity(ChargeInfoActivity.class).setup();
        ChargeInfoActivity screen = controller.get();

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The refusal arrives through the screen's own polling, after which the title switches to
        // the error text and the details show the column reason.
        waitFor(() -> screen.getString(R.string.charge_title_error).equals(text(screen, R.id.toolbar_title)));
        assertEquals(screen.getString(R.string.charge_error_reason_column_error), text(screen, R.id.text_tran_details));
        controller.pause().stop().destroy();
    }

    /** One poll updates the stored transaction, posts both events and notifies. */
    @Test
    public void backgroundUpdateStoresPostsAndNotifies() {
        startSession(105, 1051, "T30");
        // Moving the clock first means the single poll below already gets an active status.
        server.advanceClock(ReplacementServer.PENDING_MILLIS);
        Events events = new Events();
        // The subscriber is registered before the service starts so neither event can be missed.
        EventBus.getDefault().register(events);
        try {
            Intent intent = new Intent(context, ChargeUpdateService.class)
                    .putExtra(ChargeUpdateService.EXTRA_NOTIFY_WITH_NOTIFICATION, true);
            // Creates the service and delivers one start command with flags 0 and start id 1,
            // carrying the extra that asks for a notification.
            Robolectric.buildService(ChargeUpdateService.class, intent).create().startCommand(0, 1);
            waitFor(() -> events.status != null);
        } finally {
            // Unregistering in finally keeps the subscriber off the shared default bus even when
            // the wait fails.
            EventBus.getDefault().unregister(events);
        }

        assertTrue(events.updateStatus);
        assertEquals(ChargeTransactionStatusType.ACTIVE, events.status.data.result.chargingTransactionStatus);
        assertEquals(ChargeTransactionStatusType.ACTIVE, ChargeTransactionInfo.load(context).transactionStatus);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service's notification is read back from the shadowed manager under its id, and its
        // title must be the active-charge text.
        Notification notification = shadowOf(manager).getNotification(3434);
        assertNotNull(notification);
        assertEquals(context.getString(R.string.charge_notify_active),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    /**
     * Subscriber for the default EventBus, which finds public methods named onEvent and delivers
     * by the event's type; the fields are volatile so values set on a delivering thread are seen
     * by the test's polling condition.
     */
    public static class Events {
        volatile boolean updateStatus;
        volatile ChargeUpdateStatusEvent status;

        public void onEvent(UpdateStatus event) {
            updateStatus = true;
        }

        public void onEvent(ChargeUpdateStatusEvent event) {
            status = event;
        }
    }

    /** Starts a session on the server and stores it as ChargePayInitProgressDialog does. */
    private void startSession(int poiLocationId, int columnId, String token) {
        // Starts the session without a token and stores it as pending with the station's id, name,
        // city, street and coordinates, so screens opened without extras pick it up.
        PoiInfo poi = service.poiinfo(poiLocationId).compose(new RxTransformWsResponseWrapper<PoiInfo>()).toBlocking().single();
        ChargePaymentInitResponse started = service.chargePaymentInit(poiLocationId, columnId, token, false)
                .compose(new RxTransformWsResponseWrapper<ChargePaymentInitResponse>()).toBlocking().single();
        ChargeTransactionInfo.createNewPendingInfo(started.transactionID, poi.poiLocationId, poi.name,
                poi.cityName, poi.street, poi.latitude, poi.longitude).save(context);
    }

    /**
     * Reads a TextView's text as a plain string; a wrong id or view type throws instead of
     * returning null.
     */
    private static String text(ChargeInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
