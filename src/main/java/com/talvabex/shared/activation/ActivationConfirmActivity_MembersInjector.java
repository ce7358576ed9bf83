/*
 * Sets the five @Inject fields of ActivationConfirmActivity from Dagger providers. injectMembers
 * fetches one value from each provider and assigns them in the order they are declared. The static
 * injectX helpers each set a single field from a provider they are given, without needing an
 * injector instance.
 */
package com.talvabex.shared.activation;

import com.talvabex.shared.activation.service.ActivationProvider;
import com.talvabex.shared.di.AppSetup;
import com.talvabex.shared.profile.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivationConfirmActivity_MembersInjector implements MembersInjector<ActivationConfirmActivity> {
  private final Provider<ActivationServiceProvider> moduleProvider;

  private final Provider<AppSetup> appSetupProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<ActivationProvider> activationProvider;

  private final Provider<ActivationSetup> activationSetupProvider;

  public ActivationConfirmActivity_MembersInjector(
      Provider<ActivationServiceProvider> moduleProvider,
      Provider<AppSetup> appSetupProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<ActivationProvider> activationProvider,
      Provider<ActivationSetup> activationSetupProvider) {  
    this.moduleProvider = moduleProvider;  
    this.appSetupProvider = appSetupProvider;  
    this.sessionManagerProvider = sessionManagerProvider;  
    this.activationProvider = activationProvider;  
    this.activationSetupProvider = activationSetupProvider;  
  }

  public static MembersInjector<ActivationConfirmActivity> create(
      Provider<ActivationServiceProvider> moduleProvider,
      Provider<AppSetup> appSetupProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<ActivationProvider> activationProvider,
      Provider<ActivationSetup> activationSetupProvider) {  
    // Only wraps the constructor; the providers are held until injectMembers runs.
    return new ActivationConfirmActivity_MembersInjector(
        moduleProvider, appSetupProvider, sessionManagerProvider, activationProvider, activationSetupProvider);  
  }

  @Override
  public void injectMembers(final ActivationConfirmActivity instance) {  
    // A null instance fails at once, before any provider is called.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    // Each call to get() asks its provider again, so whether a new object is made depends on how
    // that binding is scoped.
    instance.module = moduleProvider.get();  
    instance.appSetup = appSetupProvider.get();  
    instance.sessionManager = sessionManagerProvider.get();  
    instance.activationProvider = activationProvider.get();  
    instance.activationSetup = activationSetupProvider.get();  
  }

  /**
   * These helpers set one field each, so a single dependency can be replaced without running the
   * full injection.
   */
  public static void injectModule(ActivationConfirmActivity instance,
      Provider<ActivationServiceProvider> moduleProvider) {
    instance.module = moduleProvider.get();
  }

  public static void injectAppSetup(ActivationConfirmActivity instance,
      Provider<AppSetup> appSetupProvider) {
    instance.appSetup = appSetupProvider.get();
  }

  public static void injectSessionManager(ActivationConfirmActivity instance,
      Provider<SessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static void injectActivationProvider(ActivationConfirmActivity instance,
      Provider<ActivationProvider> activationProvider) {
    instance.activationProvider = activationProvider.get();
  }

  public static void injectActivationSetup(ActivationConfirmActivity instance,
      Provider<ActivationSetup> activationSetupProvider) {
    instance.activationSetup = activationSetupProvider.get();
  }
}
