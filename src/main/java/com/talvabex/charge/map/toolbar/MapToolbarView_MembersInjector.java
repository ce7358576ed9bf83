/*
 * Sets the two @Inject fields of MapToolbarView from providers. injectMembers rejects a null view
 * with a NullPointerException and then calls get() on each provider once per call, so whether the
 * two views share a presenter depends on those providers. The static inject methods each set a
 * single field and do not check for null. create is the static factory that takes both providers
 * in the same order as the constructor.
 */
package com.talvabex.charge.map.toolbar;

import com.talvabex.charge.map.screen.MapScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapToolbarView_MembersInjector implements MembersInjector<MapToolbarView> {
  private final Provider<MapToolbarPresenter> presenterProvider;

  private final Provider<MapScreenPresenter> mapScreenPresenterProvider;

  public MapToolbarView_MembersInjector(
      Provider<MapToolbarPresenter> presenterProvider,
      Provider<MapScreenPresenter> mapScreenPresenterProvider) {
    this.presenterProvider = presenterProvider;
    this.mapScreenPresenterProvider = mapScreenPresenterProvider;
  }

  public static MembersInjector<MapToolbarView> create(
      Provider<MapToolbarPresenter> presenterProvider,
      Provider<MapScreenPresenter> mapScreenPresenterProvider) {
    return new MapToolbarView_MembersInjector(presenterProvider, mapScreenPresenterProvider);
  }

  @Override
  public void injectMembers(MapToolbarView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are package-private, which lets this class in the same package set them directly.
    instance.presenter = presenterProvider.get();
    instance.mapScreenPresenter = mapScreenPresenterProvider.get();
  }

  public static void injectPresenter(MapToolbarView instance, Provider<MapToolbarPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }

  public static void injectMapScreenPresenter(MapToolbarView instance, Provider<MapScreenPresenter> mapScreenPresenterProvider) {
    instance.mapScreenPresenter = mapScreenPresenterProvider.get();
  }
}
