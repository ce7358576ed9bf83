package com.talvabex.shared.activation.dialogs;

import com.talvabex.shared.activation.ActivationServiceProvider;
import com.talvabex.shared.activation.service.ActivationProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the service and activationProvider fields of ActivationConfirmProgressDialog;
 * createObservable and the error dialog's buttons rely on both.
 */
public final class ActivationConfirmProgressDialog_MembersInjector implements MembersInjector<ActivationConfirmProgressDialog> {
  private final Provider<ActivationServiceProvider> serviceProvider;
  private final Provider<ActivationProvider> activationProvider;

  public ActivationConfirmProgressDialog_MembersInjector(Provider<ActivationServiceProvider> serviceProvider, Provider<ActivationProvider> activationProvider) {
    this.serviceProvider = serviceProvider;
    this.activationProvider = activationProvider;
  }

  public static MembersInjector<ActivationConfirmProgressDialog> create(Provider<ActivationServiceProvider> serviceProvider, Provider<ActivationProvider> activationProvider) {
      return new ActivationConfirmProgressDialog_MembersInjector(serviceProvider, activationProvider);
  }

  @Override
  public void injectMembers(ActivationConfirmProgressDialog instance) {
    // A null instance fails at once with a clear message instead of partway through the
    // assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.service = serviceProvider.get();
    instance.activationProvider = activationProvider.get();
  }

  /**
   * Single-field setter without a null check; the other field is left untouched.
   */
  public static void injectService(ActivationConfirmProgressDialog instance, Provider<ActivationServiceProvider> serviceProvider) {
    instance.service = serviceProvider.get();
  }

  /**
   * Single-field setter without a null check; service is left untouched.
   */
  public static void injectActivationProvider(ActivationConfirmProgressDialog instance, Provider<ActivationProvider> activationProvider) {
    instance.activationProvider = activationProvider.get();
  }
}
