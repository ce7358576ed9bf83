/*
 * Factory that builds ActivationServiceProvider. On each get it takes an Application and an
 * ActivationProvider from its two providers and passes them to SharedAppModule.activationModule.
 * It rejects a null result with a NullPointerException carrying the shown message. create is the
 * static constructor. proxyActivationModule calls the module method with arguments from the
 * caller, skipping both the providers and the null check.
 */
package com.talvabex.shared.di;

import android.app.Application;

import com.talvabex.shared.activation.ActivationServiceProvider;
import com.talvabex.shared.activation.service.ActivationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedAppModule_ActivationModuleFactory
        implements Factory<ActivationServiceProvider> {
    private final SharedAppModule module;

    private final Provider<Application> applicationProvider;

    private final Provider<ActivationProvider> activationProvider;

    public SharedAppModule_ActivationModuleFactory(
            SharedAppModule module,
            Provider<Application> applicationProvider,
            Provider<ActivationProvider> activationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.activationProvider = activationProvider;
    }

    @Override
    public ActivationServiceProvider get() {
        // Each get queries both providers, application first, and calls the module method again;
        // this class caches nothing itself.
        return Preconditions.checkNotNull(
                module.activationModule(applicationProvider.get(), activationProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ActivationServiceProvider> create(
            SharedAppModule module,
            Provider<Application> applicationProvider,
            Provider<ActivationProvider> activationProvider) {
        return new SharedAppModule_ActivationModuleFactory(
                module, applicationProvider, activationProvider);
    }

    /** Proxies {@link SharedAppModule#activationModule(Application, ActivationProvider)}. */
    public static ActivationServiceProvider proxyActivationModule(
            SharedAppModule instance,
            Application application,
            ActivationProvider activationProvider) {
        return instance.activationModule(application, activationProvider);
    }
}
