/*
 * Fills AuthProblemDialog's package-private activationProvider from a javax.inject Provider,
 * calling get() at each injection; whether instances are shared depends on the provider's scope.
 */
package com.talvabex.shared.widgets;

import com.talvabex.shared.activation.service.ActivationProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthProblemDialog_MembersInjector implements MembersInjector<AuthProblemDialog> {
  private final Provider<ActivationProvider> activationProvider;

  public AuthProblemDialog_MembersInjector(Provider<ActivationProvider> activationProvider) {
    this.activationProvider = activationProvider;
  }

  public static MembersInjector<AuthProblemDialog> create(
      Provider<ActivationProvider> activationProvider) {
    return new AuthProblemDialog_MembersInjector(activationProvider);
  }

  @Override
  public void injectMembers(AuthProblemDialog instance) {
    // A null target is refused at once rather than failing later on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activationProvider = activationProvider.get();
  }

  /**
   * Static form for callers holding only a Provider, without building an injector instance.
   */
  public static void injectActivationProvider(
      AuthProblemDialog instance, Provider<ActivationProvider> activationProvider) {
    instance.activationProvider = activationProvider.get();
  }
}
