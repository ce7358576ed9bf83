/*
 * Fills the mapScreenPresenter field of a FabParkMore from a Provider so Dagger can inject it.
 * injectMembers throws on a null instance. The static injectMapScreenPresenter writes the field
 * without checking.
 */
package com.talvabex.charge.map.ui;

import com.talvabex.charge.map.screen.MapScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FabParkMore_MembersInjector implements MembersInjector<FabParkMore> {
  private final Provider<MapScreenPresenter> mapScreenPresenterProvider;

  public FabParkMore_MembersInjector(Provider<MapScreenPresenter> mapScreenPresenterProvider) {
    this.mapScreenPresenterProvider = mapScreenPresenterProvider;
  }

  @Override
  public void injectMembers(FabParkMore instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh call to get() on each injection, so sharing of the presenter follows the provider's
    // scope.
    instance.mapScreenPresenter = mapScreenPresenterProvider.get();
  }

  public static MembersInjector<FabParkMore> create(Provider<MapScreenPresenter> mapScreenPresenterProvider) {
    return new FabParkMore_MembersInjector(
        mapScreenPresenterProvider);
  }

  public static void injectMapScreenPresenter(
      FabParkMore instance, Provider<MapScreenPresenter> mapScreenPresenterProvider) {
    instance.mapScreenPresenter = mapScreenPresenterProvider.get();
  }
}
