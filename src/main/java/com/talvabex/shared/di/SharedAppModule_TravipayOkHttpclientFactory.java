/*
 * Supplies the OkHttpClient binding by forwarding an Application and an ActivationProvider to the
 * module's client method. get() resolves both providers at call time, in the order written, and
 * rejects a null client. The static proxy skips the providers and the null check and calls the
 * module directly.
 */
package com.talvabex.shared.di;

import android.app.Application;

import com.talvabex.shared.activation.service.ActivationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class SharedAppModule_TravipayOkHttpclientFactory implements Factory<OkHttpClient> {
  private final SharedAppModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<ActivationProvider> activationProvider;

  public SharedAppModule_TravipayOkHttpclientFactory(SharedAppModule module,
      Provider<Application> applicationProvider, Provider<ActivationProvider> activationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.activationProvider = activationProvider;
  }

  @Override 
  public OkHttpClient get() {  
    // applicationProvider.get() is evaluated before activationProvider.get() because Java
    // evaluates arguments left to right. A null client from the module throws here.
    return Preconditions.checkNotNull(
        module.travipayOkHttpclient(applicationProvider.get(), activationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(SharedAppModule module,
      Provider<Application> applicationProvider, Provider<ActivationProvider> activationProvider) {  
    return new SharedAppModule_TravipayOkHttpclientFactory(module, applicationProvider, activationProvider);
  }

  /**
   * Callers must supply both arguments themselves; no provider is consulted.
   */
  public static OkHttpClient proxyTravipayOkHttpclient(SharedAppModule instance,
      Application application, ActivationProvider activationProvider) {  
    return instance.travipayOkHttpclient(application, activationProvider);
  }
}
