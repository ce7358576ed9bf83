/*
 * Creates a WsChargeProvider from the application and the named OkHttpClient through
 * ChargeModule.providesChargeProvider. get() builds anew each time, but DaggerChargeComponent
 * wraps the factory in DoubleCheck, so the module method runs once per component.
 */
package com.talvabex.charge.di;

import android.app.Application;

import com.talvabex.charge.service.WsChargeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ChargeModule_ProvidesChargeProviderFactory implements Factory<WsChargeProvider> {
  private final ChargeModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ChargeModule_ProvidesChargeProviderFactory(ChargeModule module,
      Provider<Application> applicationProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public WsChargeProvider get() {
    // The providers are resolved before the module call; the first resolve of the client provider
    // builds the shared OkHttpClient.
    return Preconditions.checkNotNull(
        module.providesChargeProvider(applicationProvider.get(), okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WsChargeProvider> create(ChargeModule module,
      Provider<Application> applicationProvider, Provider<OkHttpClient> okHttpClientProvider) {
    // Mirrors the constructor for use when the component is wired.
    return new ChargeModule_ProvidesChargeProviderFactory(module, applicationProvider, okHttpClientProvider);
  }
}
