/*
 * Fills the TraviPayService field of a ChargePayStopProgressDialog from a provider, asking the
 * provider once for each injection.
 */
package com.talvabex.charge.payment.dialog;

import com.talvabex.shared.ws.TraviPayService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChargePayStopProgressDialog_MembersInjector
    implements MembersInjector<ChargePayStopProgressDialog> {
  private final Provider<TraviPayService> mTraviPayServiceProvider;

  public ChargePayStopProgressDialog_MembersInjector(
      Provider<TraviPayService> mTraviPayServiceProvider) {
    this.mTraviPayServiceProvider = mTraviPayServiceProvider;
  }

  /**
   * A null instance is rejected with NullPointerException before the provider is asked.
   */
  @Override
  public void injectMembers(ChargePayStopProgressDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mTraviPayService = mTraviPayServiceProvider.get();
  }

  public static MembersInjector<ChargePayStopProgressDialog> create(
      Provider<TraviPayService> mTraviPayServiceProvider) {
    return new ChargePayStopProgressDialog_MembersInjector(mTraviPayServiceProvider);
  }

  /**
   * Static variant that assigns the field without the explicit null check, so a null instance
   * fails on the assignment itself.
   */
  public static void injectMTraviPayService(
      ChargePayStopProgressDialog instance,
      Provider<TraviPayService> mTraviPayServiceProvider) {
    instance.mTraviPayService = mTraviPayServiceProvider.get();
  }
}
