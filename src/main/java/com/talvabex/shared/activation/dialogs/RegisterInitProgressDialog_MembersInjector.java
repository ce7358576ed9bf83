/*
 * Fills mModule, activationProvider and activationSetup on a RegisterInitProgressDialog from three
 * Providers. injectMembers throws NullPointerException for a null instance, then sets all three
 * fields in turn; injectMModule, injectActivationProvider and injectActivationSetup each set one
 * field alone. Each assignment calls get() on its provider at that moment, so what the dialog
 * receives depends on each provider's scope.
 */
package com.talvabex.shared.activation.dialogs;

import com.talvabex.shared.activation.ActivationServiceProvider;
import com.talvabex.shared.activation.ActivationSetup;
import com.talvabex.shared.activation.service.ActivationProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterInitProgressDialog_MembersInjector implements MembersInjector<RegisterInitProgressDialog> {
  private final Provider<ActivationServiceProvider> mModuleProvider;
  /**
   * Holds the Provider for the dialog's activationProvider field, not an ActivationProvider
   * itself.
   */
  private final Provider<ActivationProvider> activationProvider;
  private final Provider<ActivationSetup> activationSetupProvider;

  public RegisterInitProgressDialog_MembersInjector(Provider<ActivationServiceProvider> mModuleProvider, Provider<ActivationProvider> activationProvider, Provider<ActivationSetup> activationSetupProvider) {
    this.mModuleProvider = mModuleProvider;
    this.activationProvider = activationProvider;
    this.activationSetupProvider = activationSetupProvider;
  }

  public static MembersInjector<RegisterInitProgressDialog> create(Provider<ActivationServiceProvider> mModuleProvider, Provider<ActivationProvider> activationProvider, Provider<ActivationSetup> activationSetupProvider) {
      return new RegisterInitProgressDialog_MembersInjector(mModuleProvider, activationProvider, activationSetupProvider);
  }

  @Override
  public void injectMembers(RegisterInitProgressDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The dialog needs all three fields. createObservable uses mModule and activationSetup, and
    // onNext uses activationProvider and activationSetup.
    instance.mModule = mModuleProvider.get();
    instance.activationProvider = activationProvider.get();
    instance.activationSetup = activationSetupProvider.get();
  }

  public static void injectMModule(RegisterInitProgressDialog instance, Provider<ActivationServiceProvider> mModuleProvider) {
    instance.mModule = mModuleProvider.get();
  }

  public static void injectActivationProvider(RegisterInitProgressDialog instance, Provider<ActivationProvider> activationProvider) {
    instance.activationProvider = activationProvider.get();
  }

  public static void injectActivationSetup(RegisterInitProgressDialog instance, Provider<ActivationSetup> activationSetupProvider) {
    instance.activationSetup = activationSetupProvider.get();
  }
}
