/*
 * Creates MapToolbarPresenter instances for Dagger: each get() builds a new presenter with its
 * no-argument constructor and passes it through the given members injector before returning it.
 */
package com.talvabex.charge.map.toolbar;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MapToolbarPresenter_Factory implements Factory<MapToolbarPresenter> {
  private final MembersInjector<MapToolbarPresenter> mapToolbarPresenterMembersInjector;

  public MapToolbarPresenter_Factory(
      MembersInjector<MapToolbarPresenter> mapToolbarPresenterMembersInjector) {
    this.mapToolbarPresenterMembersInjector = mapToolbarPresenterMembersInjector;
  }

  @Override
  public MapToolbarPresenter get() {
    // MembersInjectors.injectMembers returns the presenter it was handed once the injector has run
    // on it.
    return MembersInjectors.injectMembers(
        mapToolbarPresenterMembersInjector, new MapToolbarPresenter());
  }

  public static Factory<MapToolbarPresenter> create(
      MembersInjector<MapToolbarPresenter> mapToolbarPresenterMembersInjector) {
    return new MapToolbarPresenter_Factory(mapToolbarPresenterMembersInjector);
  }
}
