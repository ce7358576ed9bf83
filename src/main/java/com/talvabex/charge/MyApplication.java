/*
 * Sets the process up at start. It publishes the instance, fixes the debug flags and builds the
 * dependency graph from a shared module fed with the service URL and activation settings. It then
 * starts push registration and listens for connectivity changes. getSystemService first checks a
 * lazily built Mortar root scope and falls back to the platform for any name the scope lacks.
 */
package com.talvabex.charge;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.talvabex.charge.di.ChargeComponent;
import com.talvabex.charge.di.DaggerChargeComponent;
import com.talvabex.charge.gcm.GcmService;
import com.talvabex.charge.map.ChargeMapActivity;
import com.talvabex.shared.AppConfigShared;
import com.talvabex.shared.AppType;
import com.talvabex.shared.GradleUtils;
import com.talvabex.shared.NetworkStateReceiver;
import com.talvabex.shared.activation.ActivationSetup;
import com.talvabex.shared.di.AppSetup;
import com.talvabex.shared.di.SharedAppModule;
import com.talvabex.travipay.analytics.AnalyticsHelper;
import com.talvabex.travipay.analytics.LogAnalytics;

import dagger.utils.Injector;
import mortar.MortarScope;

/**
 * Builds the app's component and serves the root Mortar scope that every activity's scopes hang
 * from.
 */
public class MyApplication extends Application implements Injector {
    public static final String GCM_SENDER_ID = "charge-push";
    private static final String PARTNER_KEY = "charge-partner";
    private static final String PARTNER_KEY_PUBLIC = "charge-partner-public";

    private static MyApplication instance;
    private ChargeComponent component;
    private MortarScope rootScope;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so PrefManager.getInstance and other lookups through getInstance() get a
        // non-null context from here on.
        instance = this;
        // DEBUG_VERSION copies DEBUGGABLE; showDebugDialog below reads it on each call instead of
        // capturing the value.
        AppConfigShared.DEBUGGABLE = GradleUtils.isDebug(this);
        AppConfigShared.DEBUG_VERSION = AppConfigShared.DEBUGGABLE;
        AnalyticsHelper.init(new LogAnalytics());

        // Read once; the final local is what both URL methods return, so they always give the same
        // address.
        final String serviceUrl = MyConsts.serviceUrl();
        AppSetup appSetup = new AppSetup(serviceUrl, GCM_SENDER_ID, AppType.CHARGE,
                GcmService.class.getName(), null);
        ActivationSetup activationSetup = new ActivationSetup() {
            @Override public String serviceUrl() {
                return serviceUrl;
            }

            @Override public String serviceHEUrl() {
                return serviceUrl;
            }

            @Override public String partnerKey() {
                return PARTNER_KEY;
            }

            @Override public String partnerKeyPublic() {
                return PARTNER_KEY_PUBLIC;
            }

            @Override public Class<?> nextScreenAfterActivation() {
                return ChargeMapActivity.class;
            }

            @Override public boolean showDebugDialog() {
                return AppConfigShared.DEBUG_VERSION;
            }
        };
        // SharedAppModule is the only module the builder insists on; ChargeModule takes its
        // default. gcmHelper is singleton-scoped, so the helper registered here is the same one
        // later injected into GcmRegisterService.
        component = DaggerChargeComponent.builder()
                .sharedAppModule(new SharedAppModule(this, appSetup, activationSetup))
                .build();
        component.gcmHelper().registerIfNeeded();

        // Registered for the process's life; nothing here unregisters it.
        registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public ChargeComponent component() {
        // Returns null if called before onCreate has built the component.
        return component;
    }

    @Override
    public Object getSystemService(String name) {
        // Built on the first call and reused afterwards; the check is not synchronized.
        if (rootScope == null) {
            rootScope = MortarScope.buildRootScope().build("Root");
        }
        return rootScope.hasService(name) ? rootScope.getService(name) : super.getSystemService(name);
    }
}
