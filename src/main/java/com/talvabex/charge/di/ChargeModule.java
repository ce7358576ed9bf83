/*
 * Supplies the charge-specific bindings: a singleton WsChargeProvider, the default
 * SharedPreferences and GcmHelper, plus an unscoped LocationManager. Each method only builds its
 * object from arguments the graph resolves; wiring and caching belong to the component.
 */
package com.talvabex.charge.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import com.talvabex.charge.gcm.GcmHelper;
import com.talvabex.charge.service.WsChargeProvider;
import com.talvabex.shared.di.AppSetup;
import com.talvabex.shared.ws.TraviPayService;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

/**
 * What the charge code injects beside the shared graph.
 */
@Module
public class ChargeModule {

    @Provides
    @Singleton
    WsChargeProvider providesChargeProvider(Application application,
                                            @Named("travipay") OkHttpClient okHttpClient) {
        return new WsChargeProvider(application, okHttpClient);
    }

    @Provides
    @Singleton
    SharedPreferences sharedPreferences(Application application) {
        // The app's default preferences file, which is not the "charge_prefs" file that
        // PrefManager uses.
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Provides
    LocationManager locationManager(Application application) {
        return (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
    }

    @Provides
    @Singleton
    GcmHelper gcmHelper(Application application, AppSetup appSetup, TraviPayService traviPayService) {
        // The project id is read from the shared AppSetup binding.
        return new GcmHelper(application, appSetup.gcmProjectId, traviPayService);
    }
}
