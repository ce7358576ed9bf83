/*
 * Sets GcmBroadcastReceiver's AppSetup field from a Provider; injectMembers does it for a whole
 * receiver, and the static injectInfo sets the same field from a provider passed in.
 */
package com.talvabex.charge.gcm;

import com.talvabex.shared.di.AppSetup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GcmBroadcastReceiver_MembersInjector
    implements MembersInjector<GcmBroadcastReceiver> {
  private final Provider<AppSetup> infoProvider;

  public GcmBroadcastReceiver_MembersInjector(Provider<AppSetup> infoProvider) {  
    this.infoProvider = infoProvider;
  }

  public static MembersInjector<GcmBroadcastReceiver> create(Provider<AppSetup> infoProvider) {  
      return new GcmBroadcastReceiver_MembersInjector(infoProvider);
  }

  @Override
  public void injectMembers(GcmBroadcastReceiver instance) {  
    // A null receiver is rejected before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on each call, so sharing depends on the provider's scope.
    instance.info = infoProvider.get();
  }

  public static void injectInfo(GcmBroadcastReceiver instance, Provider<AppSetup> infoProvider) {  
    instance.info = infoProvider.get();
  }
}
