/*
 * Builds a GcmHelper: it resolves the application, AppSetup and API service providers and passes
 * their values to ChargeModule.gcmHelper. Each get() calls the module again. The single shared
 * instance comes from the DoubleCheck wrapper that DaggerChargeComponent puts around this factory.
 */
package com.talvabex.charge.di;

import android.app.Application;

import com.talvabex.charge.gcm.GcmHelper;
import com.talvabex.shared.di.AppSetup;
import com.talvabex.shared.ws.TraviPayService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChargeModule_GcmHelperFactory implements Factory<GcmHelper> {
  private final ChargeModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<AppSetup> appSetupProvider;
  private final Provider<TraviPayService> traviPayServiceProvider;

  public ChargeModule_GcmHelperFactory(ChargeModule module,
      Provider<Application> applicationProvider, Provider<AppSetup> appSetupProvider,
      Provider<TraviPayService> traviPayServiceProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.appSetupProvider = appSetupProvider;
    this.traviPayServiceProvider = traviPayServiceProvider;
  }

  @Override
  public GcmHelper get() {
    // The three providers are asked in argument order on every call. A null from the module stops
    // here with this message instead of reaching an injected field.
    return Preconditions.checkNotNull(
        module.gcmHelper(applicationProvider.get(), appSetupProvider.get(), traviPayServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GcmHelper> create(ChargeModule module,
      Provider<Application> applicationProvider, Provider<AppSetup> appSetupProvider,
      Provider<TraviPayService> traviPayServiceProvider) {
    // Mirrors the constructor and gives DaggerChargeComponent one call to wire the factory.
    return new ChargeModule_GcmHelperFactory(module, applicationProvider, appSetupProvider, traviPayServiceProvider);
  }
}
