/*
 * Supplies MapFilterViewPresenter instances to the dependency graph. Each get call builds a new
 * presenter with its constructor and then runs the stored members injector over it before
 * returning it.
 */
package com.talvabex.charge.menu;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MapFilterViewPresenter_Factory implements Factory<MapFilterViewPresenter> {
  private final MembersInjector<MapFilterViewPresenter> mapFilterViewPresenterMembersInjector;

  public MapFilterViewPresenter_Factory(
      MembersInjector<MapFilterViewPresenter> mapFilterViewPresenterMembersInjector) {
    this.mapFilterViewPresenterMembersInjector = mapFilterViewPresenterMembersInjector;
  }

  @Override
  public MapFilterViewPresenter get() {
    // The constructor takes no arguments, so any field injection happens only through the members
    // injector in this step.
    return MembersInjectors.injectMembers(
        mapFilterViewPresenterMembersInjector, new MapFilterViewPresenter());
  }

  public static Factory<MapFilterViewPresenter> create(
      MembersInjector<MapFilterViewPresenter> mapFilterViewPresenterMembersInjector) {
    return new MapFilterViewPresenter_Factory(mapFilterViewPresenterMembersInjector);
  }
}
