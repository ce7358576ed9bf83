/*
 * Resolves the application and asks ChargeModule.locationManager for the platform LocationManager.
 * DaggerChargeComponent uses this factory without a DoubleCheck wrapper, so every get() repeats
 * the lookup.
 */
package com.talvabex.charge.di;

import android.app.Application;
import android.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChargeModule_LocationManagerFactory implements Factory<LocationManager> {
  private final ChargeModule module;
  private final Provider<Application> applicationProvider;

  public ChargeModule_LocationManagerFactory(ChargeModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LocationManager get() {
    // If the lookup ever gave null, this would throw with the message instead of returning it.
    return Preconditions.checkNotNull(
        module.locationManager(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocationManager> create(ChargeModule module,
      Provider<Application> applicationProvider) {
    return new ChargeModule_LocationManagerFactory(module, applicationProvider);
  }
}
