/*
 * Fills the activity's service field from a provider. The instance method refuses a null activity,
 * then takes one value from the provider for each call. The static helper sets the same field but
 * does no null check.
 */
package com.talvabex.charge.transactions;

import com.talvabex.shared.ws.TraviPayService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransactionsActivity_MembersInjector implements MembersInjector<TransactionsActivity> {
  private final Provider<TraviPayService> mTraviPayServiceProvider;

  public TransactionsActivity_MembersInjector(Provider<TraviPayService> mTraviPayServiceProvider) {
    this.mTraviPayServiceProvider = mTraviPayServiceProvider;
  }

  public static MembersInjector<TransactionsActivity> create(
      Provider<TraviPayService> mTraviPayServiceProvider) {
    return new TransactionsActivity_MembersInjector(mTraviPayServiceProvider);
  }

  @Override
  public void injectMembers(TransactionsActivity instance) {
    // A null target fails at once with a clear message instead of failing later on the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mTraviPayService = mTraviPayServiceProvider.get();
  }

  /**
   * Sets only the service field on an activity the caller already holds; a null activity fails on
   * the field write.
   */
  public static void injectMTraviPayService(
      TransactionsActivity instance, Provider<TraviPayService> mTraviPayServiceProvider) {
    instance.mTraviPayService = mTraviPayServiceProvider.get();
  }
}
