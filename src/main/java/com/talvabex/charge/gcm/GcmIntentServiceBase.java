/*
 * Base IntentService for GCM pushes: on its worker thread it accepts only non-empty data messages,
 * reads the Type and TransactionID extras as numbers and passes them to the subclass's handle. In
 * debug builds it also posts the raw extras as a notification. Any exception is printed and
 * swallowed, and the wake lock from the receiver is released in every case.
 */
package com.talvabex.charge.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.talvabex.shared.AppConfigShared;

import timber.log.Timber;

public abstract class GcmIntentServiceBase extends IntentService {

    /**
     * A fixed id, so each debug notification replaces the previous one.
     */
    public static final int NOTIFICATION_ID = 1;

    public GcmIntentServiceBase() {
        super("GcmIntentServiceBase");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            String messageType = gcm.getMessageType(intent);

            if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                if (AppConfigShared.DEBUG_VERSION) {
                    sendNotification("Received: " + extras.toString());
                }

                String type = extras.getString("Type");
                String transactionId = extras.getString("TransactionID");

                Timber.d("type = %s, transactionId = %s", type, transactionId);
                // A missing or non-numeric extra throws NumberFormatException, which is caught
                // below, and handle is skipped.
                handle(Integer.parseInt(type), Long.parseLong(transactionId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Must run on every path; it releases the wake lock taken when the receiver called
            // startWakefulService.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    private void sendNotification(String message) {
        Context context = getApplicationContext();
        NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
        mNotificationManager.notify(
                NOTIFICATION_ID,
                new NotificationCompat.Builder(this)
                        .setSmallIcon(android.R.drawable.ic_btn_speak_now)
                        .setContentTitle("GCM Notification")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentText(message).build()
        );
    }

    protected abstract void handle(final int type, final long transactionId);
}
