/*
 * Creates a MapScreenPresenter for Dagger on each get call. It constructs the presenter with the
 * Application from its provider, then runs the members injector over the new object so that its
 * fields are set before it is returned.
 */
package com.talvabex.charge.map.screen;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MapScreenPresenter_Factory implements Factory<MapScreenPresenter> {
  private final MembersInjector<MapScreenPresenter> mapScreenPresenterMembersInjector;

  private final Provider<Application> applicationProvider;

  public MapScreenPresenter_Factory(
      MembersInjector<MapScreenPresenter> mapScreenPresenterMembersInjector,
      Provider<Application> applicationProvider) {
    this.mapScreenPresenterMembersInjector = mapScreenPresenterMembersInjector;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MapScreenPresenter get() {
    // Fields are injected only after the constructor returns, so the constructor cannot rely on
    // any of them.
    return MembersInjectors.injectMembers(
        mapScreenPresenterMembersInjector, new MapScreenPresenter(applicationProvider.get()));
  }

  public static Factory<MapScreenPresenter> create(
      MembersInjector<MapScreenPresenter> mapScreenPresenterMembersInjector,
      Provider<Application> applicationProvider) {
    return new MapScreenPresenter_Factory(mapScreenPresenterMembersInjector, applicationProvider);
  }
}
