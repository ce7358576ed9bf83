/*
 * Factory that supplies ProfileService. It takes a Retrofit instance from its provider and lets
 * SharedAppModule.profileService create the interface from it, and it rejects a null result with a
 * NullPointerException carrying the shown message.
 */
package com.talvabex.shared.di;

import com.talvabex.shared.ws.ProfileService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SharedAppModule_ProfileServiceFactory
        implements Factory<ProfileService> {
    private final SharedAppModule module;

    /**
     * Typed as plain Retrofit with no qualifier, so whatever code supplies it decides which
     * Retrofit instance backs the service.
     */
    private final Provider<Retrofit> retrofitProvider;

    public SharedAppModule_ProfileServiceFactory(
            SharedAppModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ProfileService get() {
        return Preconditions.checkNotNull(
                module.profileService(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ProfileService> create(
            SharedAppModule module, Provider<Retrofit> retrofitProvider) {
        return new SharedAppModule_ProfileServiceFactory(module, retrofitProvider);
    }
}
