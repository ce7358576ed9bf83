/*
 * Fills the mapScreenPresenter field of a CarPositionInfoView from a Provider so Dagger can inject
 * it. injectMembers rejects a null instance before writing the field. The static
 * injectMapScreenPresenter writes the same field without that check.
 */
package com.talvabex.charge.map.ui;

import com.talvabex.charge.map.screen.MapScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CarPositionInfoView_MembersInjector implements MembersInjector<CarPositionInfoView> {
  private final Provider<MapScreenPresenter> mapScreenPresenterProvider;

  public CarPositionInfoView_MembersInjector(Provider<MapScreenPresenter> mapScreenPresenterProvider) {
    this.mapScreenPresenterProvider = mapScreenPresenterProvider;
  }

  @Override
  public void injectMembers(CarPositionInfoView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Provider.get() runs on every injection, so whether views share one presenter depends on how
    // the provider is scoped.
    instance.mapScreenPresenter = mapScreenPresenterProvider.get();
  }

  public static MembersInjector<CarPositionInfoView> create(Provider<MapScreenPresenter> mapScreenPresenterProvider) {
    return new CarPositionInfoView_MembersInjector(
        mapScreenPresenterProvider);
  }

  public static void injectMapScreenPresenter(
      CarPositionInfoView instance, Provider<MapScreenPresenter> mapScreenPresenterProvider) {
    instance.mapScreenPresenter = mapScreenPresenterProvider.get();
  }
}
