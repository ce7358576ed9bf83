/*
 * Immutable set of per-app settings given at startup: the service base URL, a push project id and
 * intent class name, the app type and an activity class. SharedAppModule exposes it for injection
 * and uses traviPayServiceUrl as the Retrofit base URL.
 */
package com.talvabex.shared.di;

import com.talvabex.shared.AppType;

public class AppSetup {
    public final String traviPayServiceUrl;
    public final String gcmProjectId;
    public final AppType appType;
    public final String gcmIntentClassName;
    public final Class<?> vodafoneActivationAcitivtyClass;

    public AppSetup(String traviPayServiceUrl, String gcmProjectId, AppType appType, String gcmIntentClassName,
                    Class<?> vodafoneActivationAcitivtyClass) {
        this.traviPayServiceUrl = traviPayServiceUrl;
        this.gcmProjectId = gcmProjectId;
        this.appType = appType;
        this.gcmIntentClassName = gcmIntentClassName;
        this.vodafoneActivationAcitivtyClass = vodafoneActivationAcitivtyClass;
    }
}
