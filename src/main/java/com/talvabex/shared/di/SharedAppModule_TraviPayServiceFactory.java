/*
 * Lets Dagger obtain a TraviPayService by passing a Retrofit instance to the module. Each get()
 * asks the Retrofit provider for its instance at call time and rejects a null result.
 */
package com.talvabex.shared.di;

import com.talvabex.shared.ws.TraviPayService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SharedAppModule_TraviPayServiceFactory implements Factory<TraviPayService> {
  private final SharedAppModule module;
  private final Provider<Retrofit> retrofitProvider;

  public SharedAppModule_TraviPayServiceFactory(SharedAppModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override 
  public TraviPayService get() {  
    // Retrofit is fetched per call, so whether the same Retrofit is reused depends on the provider
    // passed in, not on this class.
    return Preconditions.checkNotNull(
        module.traviPayService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TraviPayService> create(SharedAppModule module,
      Provider<Retrofit> retrofitProvider) {  
    return new SharedAppModule_TraviPayServiceFactory(module, retrofitProvider);
  }
}
