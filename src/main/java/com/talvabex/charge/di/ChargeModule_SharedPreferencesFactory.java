/*
 * Hands out the default SharedPreferences by calling ChargeModule.sharedPreferences with the
 * resolved application. The component wraps it in DoubleCheck and injects the result into
 * ProvidersManager.
 */
package com.talvabex.charge.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChargeModule_SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final ChargeModule module;
  private final Provider<Application> applicationProvider;

  public ChargeModule_SharedPreferencesFactory(ChargeModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // A null from the module fails here with the message, not at the injection point.
    return Preconditions.checkNotNull(
        module.sharedPreferences(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(ChargeModule module,
      Provider<Application> applicationProvider) {
    return new ChargeModule_SharedPreferencesFactory(module, applicationProvider);
  }
}
