/*
 * Sets MapScreenView's presenter from a Dagger provider, either through injectMembers on an
 * injector built by create or through the static injectPresenter helper.
 */
package com.talvabex.charge.map.screen;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapScreenView_MembersInjector implements MembersInjector<MapScreenView> {
  private final Provider<MapScreenPresenter> presenterProvider;

  public MapScreenView_MembersInjector(Provider<MapScreenPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MapScreenView> create(
      Provider<MapScreenPresenter> presenterProvider) {
    return new MapScreenView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MapScreenView instance) {
    // A null view throws NullPointerException before the provider is asked for a presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      MapScreenView instance, Provider<MapScreenPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
