/*
 * Dagger members injector that sets ProvidersManager's sharedPreferences field. It takes a fresh
 * value from the supplied provider on each injection.
 */
package com.talvabex.charge.providers;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProvidersManager_MembersInjector implements MembersInjector<ProvidersManager> {
  /**
   * This Provider is javax.inject's, not the package's Provider data class.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ProvidersManager_MembersInjector(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ProvidersManager> create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ProvidersManager_MembersInjector(sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ProvidersManager instance) {
    // A null target fails here, before the preferences provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  public static void injectSharedPreferences(
      ProvidersManager instance, Provider<SharedPreferences> sharedPreferencesProvider) {
    // Same assignment as injectMembers, but without the null check.
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }
}
