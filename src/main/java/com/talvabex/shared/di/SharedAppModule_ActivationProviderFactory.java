/*
 * Factory that supplies ActivationProvider. It takes the Application from its provider and passes
 * it to SharedAppModule.activationProvider, and it rejects a null result with a
 * NullPointerException carrying the shown message. create is its only static entry point.
 */
package com.talvabex.shared.di;

import android.app.Application;

import com.talvabex.shared.activation.service.ActivationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedAppModule_ActivationProviderFactory
        implements Factory<ActivationProvider> {
    private final SharedAppModule module;

    private final Provider<Application> applicationProvider;

    public SharedAppModule_ActivationProviderFactory(
            SharedAppModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public ActivationProvider get() {
        // Nothing is cached here; every get repeats the provider lookup and the module call.
        return Preconditions.checkNotNull(
                module.activationProvider(applicationProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ActivationProvider> create(
            SharedAppModule module, Provider<Application> applicationProvider) {
        return new SharedAppModule_ActivationProviderFactory(module, applicationProvider);
    }
}
