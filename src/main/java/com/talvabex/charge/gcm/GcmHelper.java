/*
 * Handles GCM registration: registerIfNeeded checks the stored GcmRegistration and starts
 * GcmRegisterService when it is missing or stale, and that service subscribes to
 * createRegisterObservable. The observable requests a token from GoogleCloudMessaging and sends it
 * with the app versionCode to TraviPayService. It emits a GcmRegistration stamped with the time
 * only once the server call yields a value.
 */
package com.talvabex.charge.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.talvabex.shared.ws.TraviPayService;

import java.io.IOException;
import java.util.Calendar;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

import timber.log.Timber;

public class GcmHelper {
    private final GoogleCloudMessaging mGoogleCloudMessaging;
    private final Context mAppContext;
    private final String senderId;
    private final TraviPayService mTraviPayService;

    public GcmHelper(final Context context, final String senderId, final TraviPayService mTraviPayService) {
        this.senderId = senderId;
        // Only the application context is kept, so a passed Activity or Service is not held by the
        // helper.
        this.mAppContext = context.getApplicationContext();
        mGoogleCloudMessaging = GoogleCloudMessaging.getInstance(mAppContext);
        this.mTraviPayService = mTraviPayService;
    }

    public void registerIfNeeded() {
        GcmRegistration reg = GcmRegistration.read(mAppContext);
        if (reg != null) {
            Timber.d("Gcm ID is " + reg.id);
        }

        // validate fails on an empty id, an age of three days or more, or a versionCode different
        // from the stored one, so each app update forces a new registration.
        if (reg == null || !reg.validate(mAppContext)) {
            Intent i = new Intent(mAppContext, GcmRegisterService.class);
            mAppContext.startService(i);
        }
    }

    /**
     * Each subscription calls the blocking register() again, so subscribe off the main thread. A
     * GcmRegistration is emitted only after the server accepts the token. An empty token, an
     * IOException or a failed package lookup ends in onError.
     */
    public Observable<GcmRegistration> createRegisterObservable() {
        return Observable.create(new Observable.OnSubscribe<GcmRegistration>() {
            @Override
            public void call(Subscriber<? super GcmRegistration> subscriber) {
                try {
                    // The version is read first, so a failed package lookup ends in onError before
                    // any token is requested.
                    final int version = mAppContext.getPackageManager()
                            .getPackageInfo(mAppContext.getPackageName(), 0).versionCode;
                    final String gcmId = mGoogleCloudMessaging.register(senderId);
                    // Taken after register returns; validate later measures the three-day limit
                    // from this value.
                    final long currentDateTime = Calendar.getInstance().getTimeInMillis();

                    if (!TextUtils.isEmpty(gcmId)) {
                        Timber.d("Gcm recrieved > " + gcmId);
                        // attempt to register to your server.
                        mTraviPayService.registerPushToken(gcmId, version).subscribe(new Observer<Void>() {
                            @Override
                            public void onCompleted() {
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Server errors reach the outer subscriber, where retryWhen
                                // resubscribes and so repeats register as well.
                                subscriber.onError(e);
                            }

                            @Override
                            public void onNext(Void registerResult) {
                                // Each value from registerPushToken yields one GcmRegistration; a
                                // call that completes with no value emits nothing, so nothing is
                                // saved.
                                subscriber.onNext(new GcmRegistration(
                                        currentDateTime,
                                        gcmId,
                                        version));
                            }
                        });
                    } else {
                        subscriber.onError(new Exception("Could not retrieve GcmId"));
                    }
                } catch (IOException | PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }
}
