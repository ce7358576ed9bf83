package com.talvabex.charge.gcm;

import android.content.Intent;

import com.talvabex.charge.AppTestBase;
import com.talvabex.charge.MyApplication;
import com.talvabex.charge.TestUsers;
import com.talvabex.charge.payment.ChargeTransactionInfo;
import com.talvabex.charge.service.ChargeUpdateService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push registration and incoming charge-status messages. */
public class PushTest extends AppTestBase {
    private MyApplication app;

    @Before
    public void registerAUser() {
        app = MyApplication.getInstance();
        TestUsers.register(server);
    }

    /** The app's start registers: the token reaches the server and is stored; a valid one is not sent again. */
    @Test
    public void registrationSendsTheTokenAndStoresIt() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 7;
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmRegisterService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GcmRegisterService.class, started).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 5000;
        while (GcmRegistration.read(app) == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        GcmRegistration stored = GcmRegistration.read(app);
        assertNotNull(stored);
        String userId = app.component().provideActivationProvider().getActivation().userID();
        assertEquals(server.pushToken(userId), stored.id);
        assertTrue(stored.id.startsWith(MyApplication.GCM_SENDER_ID));
        app.component().gcmHelper().registerIfNeeded();
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** A charge-status push for the stored transaction starts the status update with a notification; another does not. */
    @Test
    public void chargeStatusPushStartsTheUpdateForTheStoredTransactionOnly() {
        ChargeTransactionInfo.createNewPendingInfo(4711, 102, "Name", "City", "Street", 53.55, 9.99).save(app);

        Intent update = push(4711);
        assertEquals(ChargeUpdateService.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra(ChargeUpdateService.EXTRA_NOTIFY_WITH_NOTIFICATION, false));

        assertNull(push(4712));
    }

    /** Delivers the message as the push service does and runs the service the receiver starts; returns what that starts. */
    private Intent push(long transactionId) {
        while (shadowOf(app).getNextStartedService() != null) {
            // drops what the app's start began
        }
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName())
                .putExtra("Type", String.valueOf(GcmMessageType.CHARGE_STATUS_UPDATE))
                .putExtra("TransactionID", String.valueOf(transactionId)));
        ShadowLooper.idleMainLooper();
        Intent received = shadowOf(app).getNextStartedService();
        assertEquals(GcmService.class.getName(), received.getComponent().getClassName());
        Robolectric.buildIntentService(GcmService.class, received).create().handleIntent();
        return shadowOf(app).getNextStartedService();
    }
}
