/*
 * Declares the app's Dagger graph: bindings from SharedAppModule and ChargeModule under
 * @Singleton, three objects it hands out directly, and five types whose fields it fills.
 * DaggerChargeComponent implements it, and the supertype adds the shared provision methods.
 */
package com.talvabex.charge.di;

import android.location.LocationManager;

import com.talvabex.charge.gcm.GcmBroadcastReceiver;
import com.talvabex.charge.gcm.GcmHelper;
import com.talvabex.charge.gcm.GcmRegisterService;
import com.talvabex.charge.providers.ProvidersManager;
import com.talvabex.charge.service.ChargeUpdateService;
import com.talvabex.charge.service.WsChargeProvider;
import com.talvabex.charge.transactions.TransactionsActivity;
import com.talvabex.shared.di.SharedAppComponent;
import com.talvabex.shared.di.SharedAppModule;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The app's graph: the shared one plus what the charge code asks for. MyApplication builds it once.
 */
@Singleton
@Component(modules = {SharedAppModule.class, ChargeModule.class})
public interface ChargeComponent extends SharedAppComponent {

    // Unscoped in ChargeModule, so each call looks the service up again.
    LocationManager locationManager();

    WsChargeProvider providesChargeProvider();

    GcmHelper gcmHelper();

    // The inject methods fill the fields of objects created outside the graph, such as activities
    // and services.
    void inject(ProvidersManager manager);

    void inject(TransactionsActivity activity);

    void inject(ChargeUpdateService service);

    void inject(GcmBroadcastReceiver receiver);

    void inject(GcmRegisterService service);
}
