/*
 * Factory that builds GarageService. It takes an ActivationProvider and a TraviPayService from its
 * providers and passes them to SharedAppModule.garageService. get rejects a null result with a
 * NullPointerException carrying the shown message. proxyGarageService takes both dependencies from
 * the caller and skips the check, and create is the static constructor.
 */
package com.talvabex.shared.di;

import com.talvabex.shared.activation.service.ActivationProvider;
import com.talvabex.shared.ws.TraviPayService;
import com.talvabex.shared.ws.garagepayment.GarageService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedAppModule_GarageServiceFactory
        implements Factory<GarageService> {
    private final SharedAppModule module;

    private final Provider<ActivationProvider> activationProvider;

    /**
     * Despite its name, this provider supplies the TraviPayService that becomes the second
     * argument of garageService.
     */
    private final Provider<TraviPayService> serviceProvider;

    public SharedAppModule_GarageServiceFactory(
            SharedAppModule module,
            Provider<ActivationProvider> activationProvider,
            Provider<TraviPayService> serviceProvider) {
        this.module = module;
        this.activationProvider = activationProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public GarageService get() {
        // Both providers are queried on every get, the activation provider first and then the
        // service.
        return Preconditions.checkNotNull(
                module.garageService(activationProvider.get(), serviceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<GarageService> create(
            SharedAppModule module,
            Provider<ActivationProvider> activationProvider,
            Provider<TraviPayService> serviceProvider) {
        return new SharedAppModule_GarageServiceFactory(module, activationProvider, serviceProvider);
    }

    /**
     * Proxies {@link SharedAppModule#garageService(ActivationProvider, TraviPayService)}.
     */
    public static GarageService proxyGarageService(
            SharedAppModule instance,
            ActivationProvider activationProvider,
            TraviPayService traviPayService) {
        return instance.garageService(activationProvider, traviPayService);
    }
}
