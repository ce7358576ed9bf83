/*
 * Fills ChargeMapActivity's two presenter fields from Providers given at construction.
 * injectMembers rejects a null activity with a NullPointerException, then takes one instance from
 * each provider. The static inject methods set a single field each and skip the null check.
 */
package com.talvabex.charge.map;

import com.talvabex.charge.map.screen.MapScreenPresenter;
import com.talvabex.charge.map.ui.HudPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChargeMapActivity_MembersInjector implements MembersInjector<ChargeMapActivity> {
  private final Provider<MapScreenPresenter> mapScreenPresenterProvider;

  private final Provider<HudPresenter> mHudPresenterProvider;

  public ChargeMapActivity_MembersInjector(
      Provider<MapScreenPresenter> mapScreenPresenterProvider,
      Provider<HudPresenter> mHudPresenterProvider) {
    this.mapScreenPresenterProvider = mapScreenPresenterProvider;
    this.mHudPresenterProvider = mHudPresenterProvider;
  }

  /**
   * Factory that does the same as the constructor.
   */
  public static MembersInjector<ChargeMapActivity> create(
      Provider<MapScreenPresenter> mapScreenPresenterProvider,
      Provider<HudPresenter> mHudPresenterProvider) {
    return new ChargeMapActivity_MembersInjector(
        mapScreenPresenterProvider, mHudPresenterProvider);
  }

  @Override
  public void injectMembers(ChargeMapActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so the provider's scope decides whether the activity gets
    // a shared or a fresh presenter.
    instance.mapScreenPresenter = mapScreenPresenterProvider.get();
    instance.mHudPresenter = mHudPresenterProvider.get();
  }

  public static void injectMapScreenPresenter(
      ChargeMapActivity instance, Provider<MapScreenPresenter> mapScreenPresenterProvider) {
    instance.mapScreenPresenter = mapScreenPresenterProvider.get();
  }

  public static void injectMHudPresenter(
      ChargeMapActivity instance, Provider<HudPresenter> mHudPresenterProvider) {
    instance.mHudPresenter = mHudPresenterProvider.get();
  }
}
