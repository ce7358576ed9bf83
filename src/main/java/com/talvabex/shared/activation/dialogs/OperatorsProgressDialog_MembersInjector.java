/*
 * Fills service and activationProvider on an OperatorsProgressDialog from two Providers.
 * injectMembers throws NullPointerException for a null instance and otherwise sets both fields;
 * the static injectService and injectActivationProvider each set one field. Each assignment calls
 * get() at that moment, so the instance received depends on how the provider is scoped.
 */
package com.talvabex.shared.activation.dialogs;

import com.talvabex.shared.activation.ActivationServiceProvider;
import com.talvabex.shared.activation.service.ActivationProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OperatorsProgressDialog_MembersInjector implements MembersInjector<OperatorsProgressDialog> {
  private final Provider<ActivationServiceProvider> serviceProvider;
  /**
   * It has the same name as the dialog's field, but it holds the Provider that supplies that
   * field.
   */
  private final Provider<ActivationProvider> activationProvider;

  public OperatorsProgressDialog_MembersInjector(Provider<ActivationServiceProvider> serviceProvider, Provider<ActivationProvider> activationProvider) {
    this.serviceProvider = serviceProvider;
    this.activationProvider = activationProvider;
  }

  public static MembersInjector<OperatorsProgressDialog> create(Provider<ActivationServiceProvider> serviceProvider, Provider<ActivationProvider> activationProvider) {
      return new OperatorsProgressDialog_MembersInjector(serviceProvider, activationProvider);
  }

  @Override
  public void injectMembers(OperatorsProgressDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.service = serviceProvider.get();
    instance.activationProvider = activationProvider.get();
  }

  public static void injectService(OperatorsProgressDialog instance, Provider<ActivationServiceProvider> serviceProvider) {
    instance.service = serviceProvider.get();
  }

  public static void injectActivationProvider(OperatorsProgressDialog instance, Provider<ActivationProvider> activationProvider) {
    instance.activationProvider = activationProvider.get();
  }
}
