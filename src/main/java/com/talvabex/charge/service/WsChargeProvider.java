/*
 * Loads the charging points list through a disk cache that is checked against the server's
 * Last-Modified header. createPoiLoadObservable first emits a valid cached list, then either
 * completes or raises an error; any error, including a missing, expired or outdated cache,
 * switches to mGetAllPoisObservable. That observable downloads the full list and saves it together
 * with its Last-Modified time and a one-hour lifetime. The wrapper is then unwrapped and reduced
 * to a ChargeDataResponse holding the distinct plug and current types. The disk cache and the
 * Retrofit service are each created on first use and then reused.
 */
package com.talvabex.charge.service;

import android.app.Application;
import android.text.TextUtils;
import android.utils.DateParseException;
import android.utils.DateUtils;

import caching.Cache;
import caching.DiskBasedCache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvabex.charge.MyConsts;
import com.talvabex.charge.map.ChargePoi;
import com.talvabex.shared.entity.ChargeColumn;
import com.talvabex.shared.utils.GsonHelper;
import com.talvabex.shared.utils.MyAndroidHelper;
import com.talvabex.shared.ws.RxTransformWsResponseWrapper;
import com.talvabex.shared.ws.WsResponseWrapper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.inject.Named;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class WsChargeProvider {
    /**
     * Key for the single cache entry that holds the whole serialized response wrapper.
     */
    private static final String CACHE_ALL_POIS = "CACHE_ALL_POIS_v2";
    /**
     * One hour in milliseconds (1000 × 60 × 60 = 3,600,000), added to the save time to give the
     * entry's expiry.
     */
    private final long TTL_ADD = 1000 * 60 * 60;

    private DiskBasedCache mCache;
    private Gson mGson = new Gson();

    Application context;
    OkHttpClient okHttpClient;

    /**
     * Filter values sent as PoiTypeFilter on both the HEAD and the GET request, so the freshness
     * check and the download address the same resource.
     */
    private static int[] TYPES = new int[]{5};
    private WsService mWsService;
    /**
     * Built once in the constructor, but each subscription issues a new GET call.
     */
    private Observable<WsResponseWrapper<List<ChargePoi>>> mGetAllPoisObservable;

    public WsChargeProvider(Application context, @Named("travipay") OkHttpClient okHttpClient) {
        this.context = context;
        this.okHttpClient = okHttpClient;

        mGetAllPoisObservable = Observable.create(new Observable.OnSubscribe<WsResponseWrapper<List<ChargePoi>>>() {
            @Override
            public void call(final Subscriber<? super WsResponseWrapper<List<ChargePoi>>> subscriber) {
                Call<WsResponseWrapper<List<ChargePoi>>> call = service().getAllPois(TYPES);
                call.enqueue(new Callback<WsResponseWrapper<List<ChargePoi>>>() {
                    @Override
                    public void onResponse(Call<WsResponseWrapper<List<ChargePoi>>> call, Response<WsResponseWrapper<List<ChargePoi>>> response) {
                        // Only a successful HTTP response is emitted. The subscriber receives the
                        // list before it is written to the cache, and a failed save does not
                        // affect the emission.
                        if (response.isSuccessful()) {
                            WsResponseWrapper<List<ChargePoi>> wrapper = response.body();
                            subscriber.onNext(wrapper);
                            subscriber.onCompleted();

                            saveToCache(wrapper, response.headers());
                        } else {
                            // Any other status becomes an IOException carrying the HTTP message,
                            // which reaches the caller because no further fallback follows.
                            subscriber.onError(new IOException("" + response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<WsResponseWrapper<List<ChargePoi>>> call, Throwable t) {
                        subscriber.onError(t);
                    }
                });
            }
        });
    }

    private DiskBasedCache getCache() {
        if (mCache == null) {
            // The cache directory is resolved on first use; initIfNot() must still be called
            // before each read or write.
            mCache = new DiskBasedCache(MyAndroidHelper.getDiskCacheDir(context, "wscache"));
        }
        return mCache;
    }

    public Observable<ChargeDataResponse> createPoiLoadObservable() {
        return Observable
                .create(new Observable.OnSubscribe<WsResponseWrapper<List<ChargePoi>>>() {
                    @Override
                    public void call(Subscriber<? super WsResponseWrapper<List<ChargePoi>>> subscriber) {
                        try {
                            getCache().initIfNot();

                            Cache.Entry entry = getCache().get(CACHE_ALL_POIS);
                            if (entry == null) {
                                // Throwing here lands in the catch below, which turns a missing
                                // entry into onError and so into a network load.
                                throw new IOException("No cache found");
                            }

                            Type type = new TypeToken<WsResponseWrapper<List<ChargePoi>>>() {}.getType();
                            // Decodes the UTF-8 JSON written by saveToCache back into the same
                            // wrapper type.
                            WsResponseWrapper<List<ChargePoi>> wrapper = mGson.fromJson(new String(entry.data, "UTF-8"), type);

                            if (wrapper.isOk() && wrapper.result != null) {
                                // If we have a cache, show it immediately
                                Timber.d("Cache > onNext");
                                subscriber.onNext(wrapper);
                                // Make manual check for Last-Modified
                            } else {
                                throw new IOException("Cache error");
                            }

                            // The cached list has already been emitted. An expired entry then
                            // raises an error, which starts the network load, so subscribers
                            // receive the cached list first and the fresh one after it.
                            if (entry.isExpired()) {
                                Timber.d("entry.isExpired()");
                                subscriber.onError(new IOException("Cache expired: " + new Date(entry.ttl).toString()));
                            } else {
                                Timber.d("service().getAllPoisHead");
                                // This synchronous call is acceptable because the chain subscribes
                                // on a new thread.
                                Response response = service().getAllPoisHead(TYPES).execute();

                                // Any status other than 200 ends in onError and therefore in a
                                // full download.
                                if (response.code() == 200) {
                                    try {
                                        long serverDate = parseCacheHeaders(response.headers());
                                        // The cache is kept unless Last-Modified is later than the
                                        // one stored with it. For example, a list saved with
                                        // Last-Modified 10:00 is kept at 10:00 and reloaded at
                                        // 10:30. A missing header yields 0 and keeps it.
                                        if (serverDate < 0 || serverDate <= entry.serverDate) {
                                            Timber.d("Cache ok > " + new Date(serverDate).toString() + " (Last-Modified) <= " + new Date(entry.serverDate).toString() + "(cached)");
                                        } else {
                                            String msg = "Cache expired!" + new Date(serverDate).toString() + " (Last-Modified) > " + new Date(entry.serverDate).toString() + "(cached)";
                                            Timber.d(msg);
                                            subscriber.onError(new IOException(msg));
                                            return;
                                        }
                                    } catch (DateParseException e) {
                                        e.printStackTrace();
                                    }

                                    Timber.d(" > onCompleted");
                                    subscriber.onCompleted();

                                } else {
                                    subscriber.onError(new IOException(response.message()));
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                })
                .onErrorResumeNext(mGetAllPoisObservable)
                .compose(new RxTransformWsResponseWrapper<List<ChargePoi>>())
                .map(new Func1<List<ChargePoi>, ChargeDataResponse>() {
                    @Override
                    public ChargeDataResponse call(List<ChargePoi> pois) {
                        HashSet<String> currentTypes = new HashSet<>();
                        HashSet<String> types = new HashSet<>();

                        // Points with null or empty column arrays and columns with empty strings
                        // are skipped, and the sets remove duplicates. For example, plug types
                        // "A", "A" and "B" yield the set {A, B}.
                        for (ChargePoi poi : pois) {
                            if (poi.chargingColumns != null && poi.chargingColumns.length > 0) {
                                for (ChargeColumn column : poi.chargingColumns) {
                                    if (!TextUtils.isEmpty(column.plugType)) {
                                        types.add(column.plugType);
                                    }
                                    if (!TextUtils.isEmpty(column.currentType)) {
                                        currentTypes.add(column.currentType);
                                    }
                                }
                            }
                        }
                        return new ChargeDataResponse(pois, types, currentTypes);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .cache();
    }

    public void saveToCache(Object o, Headers headers) {
        try {
            // The entry is stored only when Last-Modified parses to a positive time. Otherwise the
            // thrown exception is caught and logged, nothing is written, and the next load
            // downloads again.
            long serverDate = parseCacheHeaders(headers);
            if (serverDate > 0) {
                Timber.d("Save to cache");
                Cache.Entry entry = new Cache.Entry();
                entry.serverDate = serverDate;
                // The expiry is absolute; a save at time t ms expires at t + 3,600,000.
                entry.ttl = System.currentTimeMillis() + TTL_ADD;
                // The whole wrapper is serialized, not only the list, so the read path can check
                // isOk() and result again.
                entry.data = mGson.toJson(o).getBytes("UTF-8");
                getCache().initIfNot();
                getCache().put(CACHE_ALL_POIS, entry);

                Timber.d("Cache saved, ttl: " + new Date(entry.ttl).toString());
            } else {
                throw new Exception("Could not find server date");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long parseCacheHeaders(Headers headers) throws DateParseException {
        String dateStr = headers.get("Last-Modified");
        // A missing or empty header yields 0; a present but malformed one throws
        // DateParseException to the caller.
        return !TextUtils.isEmpty(dateStr) ? DateUtils.parseDate(dateStr).getTime() : 0;
    }

    public WsService service() {
        if (mWsService == null) {
            // Uses the injected client together with the shared Gson configuration for converting
            // response bodies.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(MyConsts.serviceUrl())
                    .addConverterFactory(GsonConverterFactory.create(GsonHelper.get()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();

            mWsService = retrofit.create(WsService.class);
        }
        return mWsService;
    }

    public interface WsService {
        /**
         * Retrofit sends the array as repeated query parameters, so {5} becomes PoiTypeFilter=5.
         * The HEAD Call is typed Void because no body is read.
         */
        @HEAD("api/v2/GetAllPois")
        Call<Void> getAllPoisHead(
                @Query("PoiTypeFilter") int[] POITypes);

        /**
         * Same path and filter as the HEAD request; its Last-Modified header is the value saved
         * with the cache entry.
         */
        @GET("api/v2/GetAllPois")
        Call<WsResponseWrapper<List<ChargePoi>>> getAllPois(
                @Query("PoiTypeFilter") int[] POITypes);
    }
}
