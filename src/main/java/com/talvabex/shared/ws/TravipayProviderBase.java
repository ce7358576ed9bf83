/*
 * Lazily builds one OkHttp client and one Retrofit TraviPayService for the TraviPay base URL, then
 * caches both. service() calls getOkClient() on first use, so both are created by the first
 * service() call and reused afterwards. Every request made through them passes a
 * TravipayServiceInterceptor with secure headers switched on, which signs it.
 */
package com.talvabex.shared.ws;

import android.app.Application;
import android.content.Context;

import com.talvabex.shared.activation.service.ActivationProvider;
import com.talvabex.shared.di.AppSetup;
import com.talvabex.shared.log.OkHttpLog;
import com.talvabex.shared.utils.GsonHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings("ALL")
@Deprecated
public class TravipayProviderBase {


    private final ActivationProvider activationProvider;
    private Context mAppContext;
    AppSetup mAppModule;
    private TraviPayService mTraviPayService;
    private OkHttpClient mCachedClient;

    public TravipayProviderBase(Application application, AppSetup appModule,
                                ActivationProvider activationProvider) {
        this.activationProvider = activationProvider;
        // Keeps the application context, not the caller's component, since the cached client and
        // its interceptor live as long as this object.
        mAppContext = application.getApplicationContext();
        this.mAppModule = appModule;
    }

    public OkHttpClient getOkClient() {
        if (mCachedClient == null) {
            // Writes and reads may take 60 seconds and connecting 30 before OkHttp fails the call
            // with an IOException.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .addInterceptor(new TravipayServiceInterceptor(mAppContext, activationProvider, true))
            ;
            // Application interceptors run in the order they are added, so any logger added here
            // sees the request after the signing headers are on it.
            OkHttpLog.addInterceptorIfEnabled(builder);
            mCachedClient = builder.build();

        }
        return mCachedClient;
    }

    public TraviPayService service() {
        if (mTraviPayService == null) {
            mTraviPayService = new Retrofit.Builder()
                    .baseUrl(mAppModule.traviPayServiceUrl)
                    .addConverterFactory(GsonConverterFactory.create(GsonHelper.get()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(getOkClient())
                    .build()
                    .create(TraviPayService.class);
        }
        return mTraviPayService;
    }


}
