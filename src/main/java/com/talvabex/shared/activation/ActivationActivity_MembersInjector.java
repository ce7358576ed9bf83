/*
 * Fills the two injected fields of ActivationActivity from Dagger providers. injectMembers sets
 * both at once, while the static methods each set one field; every call asks its provider for a
 * value through get.
 */
package com.talvabex.shared.activation;

import com.talvabex.shared.activation.service.ActivationProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivationActivity_MembersInjector implements MembersInjector<ActivationActivity> {
  private final Provider<ActivationServiceProvider> moduleProvider;

  private final Provider<ActivationProvider> activationProvider;

  public ActivationActivity_MembersInjector(
      Provider<ActivationServiceProvider> moduleProvider,
      Provider<ActivationProvider> activationProvider) {
    this.moduleProvider = moduleProvider;
    this.activationProvider = activationProvider;
  }

  public static MembersInjector<ActivationActivity> create(
      Provider<ActivationServiceProvider> moduleProvider,
      Provider<ActivationProvider> activationProvider) {
    return new ActivationActivity_MembersInjector(moduleProvider, activationProvider);
  }

  @Override
  public void injectMembers(ActivationActivity instance) {
    // A null target fails at once with a clear message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are package-private in ActivationActivity, so this class, in the same package,
    // assigns them directly.
    instance.module = moduleProvider.get();
    instance.activationProvider = activationProvider.get();
  }

  public static void injectModule(
      ActivationActivity instance, Provider<ActivationServiceProvider> moduleProvider) {
    instance.module = moduleProvider.get();
  }

  public static void injectActivationProvider(
      ActivationActivity instance, Provider<ActivationProvider> activationProvider) {
    instance.activationProvider = activationProvider.get();
  }
}
