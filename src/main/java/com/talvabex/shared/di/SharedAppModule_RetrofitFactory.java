/*
 * Supplies Retrofit to Dagger by passing the client from okHttpClientProvider into
 * SharedAppModule.retrofit. The factory stores neither the client nor the Retrofit it builds.
 */
package com.talvabex.shared.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds the travipay Retrofit from the OkHttpClient supplied by okHttpClientProvider. Each get()
 * calls the module again.
 */
public final class SharedAppModule_RetrofitFactory
        implements Factory<Retrofit> {
    private final SharedAppModule module;

    private final Provider<OkHttpClient> okHttpClientProvider;

    public SharedAppModule_RetrofitFactory(
            SharedAppModule module, Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public Retrofit get() {
        // If module.retrofit returns null, this throws NullPointerException with the message
        // below, so the null never reaches an injected field.
        return Preconditions.checkNotNull(
                module.retrofit(okHttpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Same result as calling the constructor directly.
     */
    public static Factory<Retrofit> create(
            SharedAppModule module, Provider<OkHttpClient> okHttpClientProvider) {
        return new SharedAppModule_RetrofitFactory(module, okHttpClientProvider);
    }
}
