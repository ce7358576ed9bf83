/*
 * Fetches the TravipayProfile from the web service and keeps the latest result in two fields. The
 * short cache answers observable() and cache() for two minutes after a fetch, or until
 * clearShortCache is called. The long cache keeps the last profile with no expiry. A fetch,
 * refreshed or not, stores its result only when its observable is subscribed and emits.
 */
package com.talvabex.shared.profile;

import android.app.Application;
import android.support.annotation.Nullable;

import com.talvabex.shared.AppConfigShared;
import com.talvabex.shared.entity.TravipayProfile;
import com.talvabex.shared.utils.DebugUtils;
import com.talvabex.shared.ws.RxTransformWsResponseWrapper;
import com.talvabex.shared.ws.TraviPayService;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

import timber.log.Timber;

public class SessionManager {

    /**
     * 1000 × 60 × 2 = 120000 ms, which is two minutes.
     */
    private static long CACHE_TIMEOUT_MILIS = 1000 * 60 * 2;
    private Application application;
    private TraviPayService travipayService;

    private TravipayProfile shortCache;
    private TravipayProfile longCache;

    private long cacheTime;

    public SessionManager(Application application, TraviPayService travipayService) {
        this.application = application;
        this.travipayService = travipayService;
    }

    public Observable<TravipayProfile> observable(boolean isRefresh) {

        if (isRefresh) {

            return profileObservable();
        }

        return observable();
    }


    public Observable<TravipayProfile> observable() {

        if (hasValidCache()) {
            Timber.d("Returning cached value...");
            return Observable.just(shortCache);
        }

        return profileObservable();
    }

    private Observable<TravipayProfile> profileObservable() {

        Observable<TravipayProfile> ws = travipayService.travipayProfile()
                .compose(new RxTransformWsResponseWrapper<TravipayProfile>());


        // In debuggable builds with this debug option set, a mock unregistered profile replaces
        // the service result after a two-second delay. It still passes through doOnNext, so it
        // fills both caches.
        if (AppConfigShared.DEBUGGABLE && DebugUtils.getDebugOption(application, DebugUtils.DEBUG_AS_NOT_REGISTERED)) {
            ws = Observable.just(TravipayProfile.mockAsNotRegistered()).delay(2, TimeUnit.SECONDS);
        }

        return ws.doOnNext(new Action1<TravipayProfile>() {
            @Override
            public void call(TravipayProfile travipayProfile) {
                setNewValue(travipayProfile);
            }
        });
    }

    @Nullable
    public TravipayProfile cache() {

        if (hasValidCache()) {

            return shortCache;
        }

        return null;
    }

    @Nullable
    public TravipayProfile longCache() {

        return longCache;
    }

    private void setNewValue(TravipayProfile profile) {

        shortCache = profile;
        longCache = profile;

        cacheTime = Calendar.getInstance().getTimeInMillis();
    }

    public boolean hasValidCache() {

        long now = Calendar.getInstance().getTimeInMillis();

        // The comparison is strict: a profile stored at 1,000,000 ms is valid until just before
        // 1,120,000 ms.
        return shortCache != null && cacheTime + CACHE_TIMEOUT_MILIS > now;
    }

    /**
     * The long cache is left as it is, so longCache() still returns the last profile.
     */
    public void clearShortCache() {

        Timber.d("clearShortCache");

        shortCache = null;
    }
}
