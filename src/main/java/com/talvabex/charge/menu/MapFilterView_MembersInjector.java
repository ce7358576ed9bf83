/*
 * Fills the presenter field of a MapFilterView from a provider. MapFilterView's onFinishInflate
 * triggers this through component.inject, so each injection takes whatever presenter the provider
 * returns at that moment.
 */
package com.talvabex.charge.menu;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapFilterView_MembersInjector implements MembersInjector<MapFilterView> {
  private final Provider<MapFilterViewPresenter> presenterProvider;

  public MapFilterView_MembersInjector(Provider<MapFilterViewPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MapFilterView> create(
      Provider<MapFilterViewPresenter> presenterProvider) {
    return new MapFilterView_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MapFilterView instance) {
    // A null view is rejected with an explicit message instead of failing later at the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  /**
   * Static variant with no null check, so a null instance fails at the assignment.
   */
  public static void injectPresenter(
      MapFilterView instance, Provider<MapFilterViewPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
