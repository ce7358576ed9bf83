/*
 * Fills GcmRegisterService's AppSetup and GcmHelper fields from two Providers; injectMembers sets
 * both on a non-null service, and each of the two static methods sets one field from a provider
 * passed in.
 */
package com.talvabex.charge.gcm;

import com.talvabex.shared.di.AppSetup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GcmRegisterService_MembersInjector
    implements MembersInjector<GcmRegisterService> {
  private final Provider<AppSetup> mAppModuleProvider;

  private final Provider<GcmHelper> mGcmHelperProvider;

  public GcmRegisterService_MembersInjector(
      Provider<AppSetup> mAppModuleProvider, Provider<GcmHelper> mGcmHelperProvider) {  
    this.mAppModuleProvider = mAppModuleProvider;
    this.mGcmHelperProvider = mGcmHelperProvider;
  }

  public static MembersInjector<GcmRegisterService> create(
      Provider<AppSetup> mAppModuleProvider, Provider<GcmHelper> mGcmHelperProvider) {  
      return new GcmRegisterService_MembersInjector(mAppModuleProvider, mGcmHelperProvider);
  }

  @Override
  public void injectMembers(GcmRegisterService instance) {  
    // A null service is rejected before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection queries the providers again, so whether the helper is shared depends on their
    // scope.
    instance.mAppModule = mAppModuleProvider.get();
    instance.mGcmHelper = mGcmHelperProvider.get();
  }

  /**
   * Sets only mAppModule, leaving mGcmHelper as it was.
   */
  public static void injectMAppModule(GcmRegisterService instance, Provider<AppSetup> mAppModuleProvider) {  
    instance.mAppModule = mAppModuleProvider.get();
  }

  public static void injectMGcmHelper(GcmRegisterService instance, Provider<GcmHelper> mGcmHelperProvider) {  
    instance.mGcmHelper = mGcmHelperProvider.get();
  }
}
