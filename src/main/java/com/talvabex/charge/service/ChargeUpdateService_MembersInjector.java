/*
 * Dagger members injector that fills ChargeUpdateService.mTraviPayService from a provider.
 * ChargeUpdateService.onCreate triggers it through the application component, and every injection
 * asks the provider for a value again.
 */
package com.talvabex.charge.service;

import com.talvabex.shared.ws.TraviPayService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChargeUpdateService_MembersInjector implements MembersInjector<ChargeUpdateService> {
  private final Provider<TraviPayService> mTraviPayServiceProvider;

  public ChargeUpdateService_MembersInjector(Provider<TraviPayService> mTraviPayServiceProvider) {  
    this.mTraviPayServiceProvider = mTraviPayServiceProvider;
  }

  public static MembersInjector<ChargeUpdateService> create(Provider<TraviPayService> mTraviPayServiceProvider) {
    return new ChargeUpdateService_MembersInjector(mTraviPayServiceProvider);
  }

  @Override
  public void injectMembers(ChargeUpdateService instance) {  
    // A null target fails fast with a clear message instead of failing later on the field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mTraviPayService = mTraviPayServiceProvider.get();
  }

  /**
   * Static variant that sets the same field without the null check in injectMembers.
   */
  public static void injectMTraviPayService(ChargeUpdateService instance, Provider<TraviPayService> mTraviPayServiceProvider) {
    instance.mTraviPayService = mTraviPayServiceProvider.get();
  }
}
