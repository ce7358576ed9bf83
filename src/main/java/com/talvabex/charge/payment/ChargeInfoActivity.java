/*
 * Shows the state of one charging transaction and keeps it current by polling the payment service
 * and by listening for pushed status events on the event bus. onCreate loads the saved transaction
 * or builds one from an intent extra, onStart starts polling and event delivery, and onStop
 * cancels both. Every non-pending response goes through processResponse, which updates the shared
 * currentInfo, redraws the screen and persists it only for the active transaction, while
 * checkForExpired halts polling once the transaction expires. Stopping a charge is handed to a
 * progress dialog, and onStopSuccess then saves the stopped state and restarts polling.
 */
package com.talvabex.charge.payment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;

import com.talvabex.charge.BaseChargeActivity;
import com.talvabex.charge.R;
import com.talvabex.charge.map.ChargeMapActivity;
import com.talvabex.charge.payment.di.ChargePayComponent;
import com.talvabex.charge.payment.di.DaggerChargePayComponent;
import com.talvabex.charge.payment.dialog.ChargePayStopProgressDialog;
import com.talvabex.charge.payment.ui.ChargeInfoView;
import com.talvabex.shared.entity.Transaction;
import com.talvabex.shared.utils.GsonHelper;
import com.talvabex.shared.utils.GsonParceler;
import com.talvabex.shared.ws.TraviPayService;
import com.talvabex.shared.ws.WsResponseWrapper;
import com.talvabex.shared.ws.charge.ChargeTransactionStatusResponse;

import dagger.utils.Injector;
import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ChargeInfoActivity extends BaseChargeActivity {

    /**
     * Result code set before leaving this screen; ChargePayActivity also sets it when it opens
     * this screen.
     */
    public final static int RESULT_CODE_FOR_PAYMENT = 4001;

    @Inject
    TraviPayService mTraviPayService;

    ChargeInfoView screen;
    Subscription subscription;
    /**
     * Transaction being shown, taken from storage or built from the intent, then changed in place
     * by status updates and stop events.
     */
    ChargeTransactionInfo currentInfo;

    /**
     * Pause in seconds before the first poll of an active transaction, and between polls and
     * between retries.
     */
    final int DELAY_SECONDS = 10;
    /**
     * Counts delayed first starts; once it is non-zero, later onStart calls poll at once instead
     * of waiting DELAY_SECONDS.
     */
    int pingCounter = 0;
    /**
     * True between onStart and onStop; bus events that arrive outside that window are ignored.
     */
    boolean isStarted = false;
    Handler mHandler = new Handler();

    /**
     * False when the intent carries a transaction other than the unexpired saved one; such a
     * transaction is displayed but never written back to storage.
     */
    boolean isCurrentActiveTransaction = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        component().inject(this);
        setContentView(R.layout.charge_pay_info);

        screen = findViewById(R.id.root);

        // Saved info may be null; a transaction in the intent replaces it below, so the intent
        // takes precedence over storage.
        currentInfo = ChargeTransactionInfo.load(this);
        final Intent intent = getIntent();
        if (getIntent().hasExtra(Transaction.class.getSimpleName())) {
            Transaction transaction = GsonParceler.instance().unwrap(intent.getParcelableExtra(Transaction.class.getSimpleName()));
            Timber.d(transaction.toString());

            // Example: a saved, unexpired id 42 with intent id 42 keeps this screen active; intent
            // id 43, or an expired saved entry, marks it inactive. Without the extra the field
            // keeps its default of true.
            if (currentInfo != null && currentInfo.isValid() && !currentInfo.isExpired() && transaction.transactionID == currentInfo.transactionId) {
                this.isCurrentActiveTransaction = true;
            } else {
                this.isCurrentActiveTransaction = false;
            }

            currentInfo = ChargeTransactionInfo.createFromTransaction(transaction);
        }

        // With nothing valid to show, the activity closes before the view is touched.
        if (currentInfo == null || !currentInfo.isValid()) {
            Timber.d("No active transaction data for this screen");
            finish();
            return;
        }

        screen.setupInitialUi(currentInfo);
        screen.updateTransactionState(currentInfo);
    }

    @Override
    protected void onStart() {
        super.onStart();

        isStarted = true;
        EventBus.getDefault().register(this);

        // The first start of the active transaction waits DELAY_SECONDS, 10 * 1000 = 10000 ms,
        // before polling; restarts and inactive transactions poll at once.
        if (isCurrentActiveTransaction && pingCounter == 0) {
            mHandler.postDelayed(mStartPingingRunnable, DELAY_SECONDS * 1000);
            pingCounter++;
        }
        else {
            startPinging();
        }
    }

    private void startPinging() {
        if (currentInfo == null) {
            return;
        }

        // An expired transaction is not polled, and the screen keeps its last drawn state.
        if (!currentInfo.isExpired()) {

            subscription = createObservable().subscribe(new Observer<WsResponseWrapper<ChargeTransactionStatusResponse>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    checkForExpired();
                    showErrorMessage();
                }

                @Override
                public void onNext(WsResponseWrapper<ChargeTransactionStatusResponse> response) {
                    // A response without a usable result counts as a failed ping, and the repeat
                    // loop keeps running.
                    if (!response.isOkAndHasResult()) {
                        showErrorMessage();
                        checkForExpired();
                        return;
                    }

                    processResponse(response);
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStarted = false;
        EventBus.getDefault().unregister(this);
        // Removes a pending delayed first poll so it cannot start after the screen is hidden.
        mHandler.removeCallbacks(mStartPingingRunnable);

        stopPinging();
    }

    /**
     * Goes to the map instead of the previous screen, still reporting RESULT_CODE_FOR_PAYMENT.
     */
    public void onHomeButtonPressed() {
        setResult(RESULT_CODE_FOR_PAYMENT);

        Intent intent = new Intent(this, ChargeMapActivity.class);
        startActivity(intent);

        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CODE_FOR_PAYMENT);

        super.onBackPressed();
    }

    /**
     * @return True if item is expired
     */
    private boolean checkForExpired() {
        // Once expired, polling stops; if a stop request had been sent, the status becomes a
        // successful stop timeout, which is persisted only for the active transaction. The screen
        // is redrawn in both cases so the expired state appears.
        if (currentInfo.isExpired()) {
            stopPinging();
            if (currentInfo.isStopSentAndExpired()) {
                currentInfo.updateStatusAsStopTimeoutSuccess();

                if (isCurrentActiveTransaction) {
                    currentInfo.save(this);
                }
            }

            screen.updateTransactionState(currentInfo);

            return true;
        }
        return false;
    }

    private void processResponse(@NonNull WsResponseWrapper<ChargeTransactionStatusResponse> response) {
        Timber.d(GsonHelper.get().toJson(response));
        final int statusCode = response.statusCode;
        final ChargeTransactionStatusResponse result = response.result;

        // A pending status leaves currentInfo unchanged and only triggers the expiry check, so the
        // screen keeps its last state.
        if (result.chargingTransactionStatus == ChargeTransactionStatusType.PENDING) {
            checkForExpired();
            return;
        }

        currentInfo.updateStatus(statusCode, result);
        screen.updateTransactionState(currentInfo);

        // Saving is skipped once the transaction has expired, because checkForExpired decides then
        // what to persist.
        if (!checkForExpired() && isCurrentActiveTransaction) {
            currentInfo.save(this);
        }

        // A fresh status makes the separate status notification stale, so it is removed.
        cancelStatusNotificationIfAny();
    }

    /**
     * Delivered on the main thread for pushed updates; these take the same path as polled
     * responses, so both sources change the same currentInfo.
     */
    public void onEventMainThread(ChargeUpdateStatusEvent chargeUpdateStatusEvent) {
        if (!isStarted) {
            return;
        }

        if (chargeUpdateStatusEvent.data.isOkAndHasResult()) {
            processResponse(chargeUpdateStatusEvent.data);
        }
    }

    Handler handler = new Handler();
    private void showErrorMessage() {
        Snackbar.make(screen, R.string.charge_ping_error, Snackbar.LENGTH_SHORT).show();
    }

    private void stopPinging() {
        Timber.d("Stop pinging");
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private Observable<WsResponseWrapper<ChargeTransactionStatusResponse>> createObservable() {
        // Polls chargingPaymentInfo every DELAY_SECONDS, retrying after errors with the same delay
        return mTraviPayService.chargingPaymentInfo(currentInfo.transactionId)
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                // doOnError runs on the io thread, so the snackbar is posted to a
                                // handler created on the main thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showErrorMessage();
                                    }
                                });

                            }
                        })
                        .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                            @Override
                            public Observable<?> call(Observable<? extends Void> observable) {
                                // Each completion resubscribes after the delay, turning the single
                                // request into a poll that ends only on unsubscribe.
                                return observable.delay(DELAY_SECONDS, TimeUnit.SECONDS);
                            }
                        })
                        .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                            @Override
                            public Observable<?> call(Observable<? extends Throwable> attempts) {
                                // Each failure resubscribes after DELAY_SECONDS instead of ending
                                // the stream.
                                return attempts.delay(DELAY_SECONDS, TimeUnit.SECONDS);
                            }
                        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    private Runnable mStartPingingRunnable = new Runnable() {
        @Override
        public void run() {
            startPinging();
        }
    };

    /**
     * Persists the stop state only for the current active transaction. Restarting the
     * subscription triggers an immediate fresh poll instead of waiting for the next delay.
     */
    public void onStopSuccess() {
        // update UI and restart pinging
        currentInfo.makeStopNow();
        if (isCurrentActiveTransaction) {
            currentInfo.save(this.getApplicationContext());
        }

        screen.updateTransactionState(currentInfo);

        Snackbar.make(screen, R.string.charge_stop_message, Snackbar.LENGTH_SHORT)
                .show();


        stopPinging();
        startPinging();
    }

    public void onStopCharging() {
        // Sends at most one stop request per transaction and only for a positive id; the
        // state-loss commit lets the dialog open even after state has been saved.
        if (!currentInfo.isStopSent() && currentInfo.transactionId > 0) {
            ChargePayStopProgressDialog dialog = ChargePayStopProgressDialog.newInstance(currentInfo.transactionId);
            getSupportFragmentManager().beginTransaction()
                    .add(dialog, ChargePayStopProgressDialog.class.getSimpleName()).commitAllowingStateLoss();
        }
    }

    void cancelStatusNotificationIfAny() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by the shared id from ChargeConsts; this has no effect when no such notification
        // is shown.
        notificationManager.cancel(ChargeConsts.NOTIFICATION_ID);
    }


    private ChargePayComponent mComponent;

    /**
     * Builds the DI component on first call and reuses it; onCreate calls it before
     * setContentView, so mTraviPayService is set before any poll.
     */
    public ChargePayComponent component() {
        if (null == mComponent) {
            mComponent = DaggerChargePayComponent.builder()
                    .sharedAppComponent(Injector.Extractor.from(getApplicationContext()).component())
                    .build();
        }
        return mComponent;
    }

}
