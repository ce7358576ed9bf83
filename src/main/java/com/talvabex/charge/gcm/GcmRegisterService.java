/*
 * Runs the registration flow from GcmHelper inside a started service: the blocking work runs on
 * the io scheduler, failures are retried through RetryObservable, and results arrive on the main
 * thread, where a valid registration is saved. Only one flow runs at a time, and completion or a
 * final error unsubscribes and stops the service.
 */
package com.talvabex.charge.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talvabex.charge.MyApplication;
import com.talvabex.shared.di.AppSetup;
import com.talvabex.shared.utils.GsonHelper;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.utils.RetryObservable;

import timber.log.Timber;

/**
 * Started by GcmHelper.registerIfNeeded. It registers off the main thread and stops itself once
 * the flow completes or fails.
 */
public class GcmRegisterService extends Service {

    @Inject AppSetup mAppModule;
    @Inject GcmHelper mGcmHelper;

    /**
     * Both values are handed to RetryObservable, which decides how they are used.
     */
    private static final  int RETRY_TAKE = 3;
    private static final int DELAY = 3000;

    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("onCreate");
        //inject
        MyApplication.getInstance().component()
                .inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("onStartCommand");
        // A start that arrives while a flow is running is logged and ignored.
        register();
        // Service's default result decides whether the system restarts the service after killing
        // it.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Non-null and subscribed only while a flow runs; stop clears it, so the next start begins a
     * new flow.
     */
    private Subscription subscription;

    private void register() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            Timber.d("Observable already subscribed.");
        } else {
            // subscribeOn moves the blocking register call off the main thread; observeOn brings
            // the callbacks, including stop, back onto it.
            subscription = mGcmHelper.createRegisterObservable()
                    .retryWhen(new RetryObservable(RETRY_TAKE, DELAY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GcmRegistration>() {
                        @Override
                        public void onCompleted() {
                            stop();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure after the retries stops the service too; the next
                            // registerIfNeeded starts it again.
                            e.printStackTrace();
                            stop();
                        }

                        @Override
                        public void onNext(GcmRegistration registration) {
                            Timber.d("reg > " + GsonHelper.get().toJson(registration));
                            // Saved only if it passes validate, so a registration whose version
                            // differs from the current versionCode is never stored.
                            if (registration.validate(getApplicationContext())) {
                                registration.save(getApplicationContext());
                            }
                        }
                    });
        }
    }

    private void stop() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = null;
        // stopSelf without a start id stops the service regardless of how many starts it received.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");
        super.onDestroy();
    }
}
