/*
 * Background service that checks the status of the saved charge transaction and reports changes.
 * Each start calls update(), which loads the stored ChargeTransactionInfo, stops the service if it
 * is missing or expired, and otherwise subscribes once to the payment status request on an io
 * thread, with results delivered on the main thread. A non-pending status that differs from the
 * stored one is saved, optionally shown as a notification, and posted on the EventBus as
 * UpdateStatus and ChargeUpdateStatusEvent. Completion or error of the request unsubscribes and
 * stops the service. The notify flag is shared between onStartCommand and the running subscriber,
 * so a later start changes it for a request already in flight.
 */
package com.talvabex.charge.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.talvabex.charge.MyApplication;
import com.talvabex.charge.R;
import com.talvabex.charge.payment.ChargeConsts;
import com.talvabex.charge.payment.ChargeInfoActivity;
import com.talvabex.charge.payment.ChargeTransactionInfo;
import com.talvabex.charge.payment.ChargeTransactionStatusType;
import com.talvabex.charge.payment.ChargeUpdateStatusEvent;
import com.talvabex.shared.ws.TraviPayService;
import com.talvabex.shared.ws.WsResponseWrapper;
import com.talvabex.shared.ws.charge.ChargeTransactionStatusResponse;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.utils.RetryObservable;

import timber.log.Timber;

public class ChargeUpdateService extends Service {
    /**
     * Boolean intent extra read in onStartCommand; when true, a status change also raises a system
     * notification.
     */
    public static String EXTRA_NOTIFY_WITH_NOTIFICATION = "EXTRA_NOTIFY_WITH_NOTIFICATION";

    /**
     * Retry settings handed to RetryObservable for the status request.
     */
    private static final int RETRY_TAKE = 3;
    private static final int DELAY = 3_000;

    @Inject
    TraviPayService mTraviPayService;

    /**
     * Non-null and still subscribed while a status request is running; update() uses this to avoid
     * overlapping requests, and stop() clears it.
     */
    private Subscription subscription;
    /**
     * Overwritten on every start from the start intent and read later by onNext.
     */
    private boolean notify = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is only driven through startService
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("onCreate");

        ((MyApplication) getApplicationContext()).component().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("onStartCommand");
        update();

        // A null intent, which the platform passes when it restarts the service without one,
        // leaves notify false. update() has already subscribed by this point, but its results
        // arrive through the main-thread scheduler after this method returns, so onNext sees this
        // value.
        notify = intent != null && intent.getBooleanExtra(EXTRA_NOTIFY_WITH_NOTIFICATION, false);
        Timber.d("notify > " + notify);
        return super.onStartCommand(intent, flags, startId);
    }

    private void update() {
        // A second start while a request is running does not open another one; it only refreshes
        // notify.
        if (subscription != null && !subscription.isUnsubscribed()) {
            Timber.d("Observable already subscribed.");
            return;
        }

        ChargeTransactionInfo info = ChargeTransactionInfo.load(getApplicationContext());
        // With no stored transaction, or an expired one, there is nothing to check, so the service
        // ends at once.
        if (info == null || info.isExpired()) {
            stop();
            return;
        }

        // Requests the status for the stored transaction id, retrying failures, runs the call on
        // an io thread and handles the results on the main thread.
        subscription = mTraviPayService.chargingPaymentInfo(info.transactionId)
                .retryWhen(new RetryObservable(RETRY_TAKE, DELAY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WsResponseWrapper<ChargeTransactionStatusResponse>>() {
                    @Override
                    public void onCompleted() {
                        stop();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        stop();
                    }

                    @Override
                    public void onNext(WsResponseWrapper<ChargeTransactionStatusResponse> response) {
                        // Reloads the stored info instead of reusing the copy from update(), so
                        // the comparison uses whatever was saved most recently.
                        ChargeTransactionInfo info = ChargeTransactionInfo.load(getApplicationContext());
                        int statusCode = response.statusCode;
                        ChargeTransactionStatusResponse result = response.result;

                        // A pending status is neither saved nor announced; the stored info keeps
                        // its previous status.
                        if (result.chargingTransactionStatus == ChargeTransactionStatusType.PENDING) {
                            Timber.d("Skipping process of checking state");
                            return;
                        }

                        // Only a real change is saved and broadcast, so repeated identical
                        // responses produce no events or notifications.
                        if (info.transactionStatus != result.chargingTransactionStatus) {
                            info.updateStatus(statusCode, result);
                            info.save(getApplicationContext());

                            Timber.d("notify > " + notify);

                            if (notify) {
                                makeNotification(info);
                            }

                            // Both events go out after the save, so listeners that reload
                            // ChargeTransactionInfo see the new status.
                            EventBus.getDefault().post(new UpdateStatus());
                            EventBus.getDefault().post(new ChargeUpdateStatusEvent(response));
                        } else {
                            Timber.d("No changes in the transaction state.");
                        }
                    }
                });
    }

    private void stop() {
        // Unsubscribing first means no further callbacks arrive after the service has asked to
        // stop.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
        stopSelf();
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");
        super.onDestroy();
    }

    void makeNotification(ChargeTransactionInfo info) {
        String
                title;
        // Active is checked before finished and error; an info matching none of the three gets no
        // notification.
        if (info.isActive()) {
            title = getResources().getString(R.string.charge_notify_active);
        } else if (info.isFinished()) {
            title = getResources().getString(R.string.charge_notify_finished);
        } else if (info.isInError()) {
            title = getResources().getString(R.string.charge_notify_error);
        } else {
            Timber.d("Not making notification due unknown state of the ChargeTransactionInfo");
            return;
        }

        Intent intent = new Intent(getApplicationContext(), ChargeInfoActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent for the info
        // screen and refreshes its extras on each notification.
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(getResources().getString(R.string.charge_notify_description))
                .setContentIntent(pIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_charge_stat)
                .setColor(getApplicationContext().getResources().getColor(R.color.charge_accent_blue))
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher));

        // The vibration pattern waits 0 ms, vibrates for 100 ms, then pauses for 1000 ms.
        builder.setSound(alarmSound).setVibrate(new long[]{0, 100, 1000});

        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

        // Using the same fixed id each time replaces the previous charge notification instead of
        // stacking a new one.
        notificationManager.notify(ChargeConsts.NOTIFICATION_ID, notification);
    }
}
