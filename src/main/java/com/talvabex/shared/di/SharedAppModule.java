/*
 * Dagger module for application-level wiring. It returns the Application, AppSetup and
 * ActivationSetup given to its constructor and builds the network stack and services as
 * singletons. The named OkHttpClient feeds the named Retrofit, which creates the TraviPayService
 * and ProfileService interfaces. GarageService and SessionManager are built on top of those. One
 * ActivationProvider is shared by the client interceptor, the activation service provider and the
 * garage service.
 */
package com.talvabex.shared.di;

import android.app.Application;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.talvabex.shared.AppConfigShared;
import com.talvabex.shared.activation.ActivationProviderBase;
import com.talvabex.shared.activation.ActivationServiceProvider;
import com.talvabex.shared.activation.ActivationServiceProviderBase;
import com.talvabex.shared.activation.ActivationSetup;
import com.talvabex.shared.activation.service.ActivationProvider;
import com.talvabex.shared.log.OkHttpLog;
import com.talvabex.shared.profile.SessionManager;
import com.talvabex.shared.utils.GsonHelper;
import com.talvabex.shared.utils.SystemTimeFormat;
import com.talvabex.shared.ws.GarageServiceBase;
import com.talvabex.shared.ws.ProfileService;
import com.talvabex.shared.ws.TraviPayService;
import com.talvabex.shared.ws.TravipayServiceInterceptor;
import com.talvabex.shared.ws.garagepayment.GarageService;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class SharedAppModule {
    /**
     * Qualifier shared by the client, the Retrofit instance and their consumers; each side must
     * use this same string for the bindings to connect.
     */
    private static final String TRAVIPAY = "travipay";
    protected final Application application;
    protected final AppSetup info;
    /**
     * Kept so that activationSetup() and activationModule hand out the same instance.
     */
    private ActivationSetup activationSetup;


    public SharedAppModule(Application application, AppSetup info, ActivationSetup activationSetup) {
        this.application = application;
        this.info = info;
        this.activationSetup = activationSetup;
    }

    @Provides
    @Singleton
    Application application() {
        return application;
    }

    @Provides
    @Singleton
    AppSetup provideAppSetup() {
        return info;
    }

    @Provides
    @Singleton
    ActivationServiceProvider activationModule(Application application, ActivationProvider activationProvider) {
        return new ActivationServiceProviderBase(application, activationProvider, activationSetup);
    }

    @Provides
    @Singleton
    ActivationSetup activationSetup() {
        return activationSetup;
    }

    @Provides
    @Singleton
    public TraviPayService traviPayService(
            @Named(TRAVIPAY) Retrofit retrofit) {
        return retrofit.create(TraviPayService.class);
    }

    @Provides
    @Singleton
    public ProfileService profileService(
            @Named(TRAVIPAY) Retrofit retrofit) {
        return retrofit.create(ProfileService.class);
    }

    @Provides
    @Singleton
    @Named(TRAVIPAY)
    Retrofit retrofit(@Named(TRAVIPAY) OkHttpClient okHttpClient) {
        return new retrofit2.Retrofit.Builder()
                .baseUrl(info.traviPayServiceUrl)
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.get()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    @Provides
    @Named(TRAVIPAY)
    @Singleton
    OkHttpClient travipayOkHttpclient(Application application, ActivationProvider activationProvider) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .addInterceptor(new TravipayServiceInterceptor(application, activationProvider, true));

        // Stetho is added only when debuggable, as a network interceptor, so it sees each request
        // as actually sent, redirects included.
        if (AppConfigShared.DEBUGGABLE) {
            clientBuilder.addNetworkInterceptor(new StethoInterceptor());
        }

        // OkHttpLog decides whether a logging interceptor is added to the builder.
        OkHttpLog.addInterceptorIfEnabled(clientBuilder);

        return clientBuilder.build();
    }

    @Provides
    @Singleton
    public ActivationProvider activationProvider(Application application) {
        return new ActivationProviderBase(application);
    }

    @Provides
    @Singleton
    GarageService garageService(ActivationProvider activationProvider, TraviPayService traviPayService) {
        return new GarageServiceBase(activationProvider, traviPayService);
    }

    @Provides
    @Singleton
    SystemTimeFormat provideSystemTimeFormat(Application application) {
        return new SystemTimeFormat(application);
    }

    @Provides
    @Singleton
    SessionManager provideSessionManager(Application application, TraviPayService traviPayService) {
        // Also depends on TraviPayService and therefore on the same singleton client chain.
        return new SessionManager(application, traviPayService);
    }
}
