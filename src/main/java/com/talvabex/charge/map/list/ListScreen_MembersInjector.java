/*
 * Fills a ListScreen's presenter and mapScreenPresenter fields from two Dagger providers. create
 * builds the injector, and injectMembers then asks each provider for a value on every call. The
 * two static helpers each set one field without needing an injector instance.
 */
package com.talvabex.charge.map.list;

import com.talvabex.charge.map.screen.MapScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListScreen_MembersInjector implements MembersInjector<ListScreen> {
  private final Provider<ListScreenPresenter> presenterProvider;

  private final Provider<MapScreenPresenter> mapScreenPresenterProvider;

  public ListScreen_MembersInjector(
      Provider<ListScreenPresenter> presenterProvider,
      Provider<MapScreenPresenter> mapScreenPresenterProvider) {
    this.presenterProvider = presenterProvider;
    this.mapScreenPresenterProvider = mapScreenPresenterProvider;
  }

  public static MembersInjector<ListScreen> create(
      Provider<ListScreenPresenter> presenterProvider,
      Provider<MapScreenPresenter> mapScreenPresenterProvider) {
    return new ListScreen_MembersInjector(presenterProvider, mapScreenPresenterProvider);
  }

  @Override
  public void injectMembers(ListScreen instance) {
    // A null instance throws NullPointerException before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether two ListScreens share one presenter depends on how the provider was scoped, since
    // get() is called on each injection.
    instance.presenter = presenterProvider.get();
    instance.mapScreenPresenter = mapScreenPresenterProvider.get();
  }

  public static void injectPresenter(
      ListScreen instance, Provider<ListScreenPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }

  public static void injectMapScreenPresenter(
      ListScreen instance, Provider<MapScreenPresenter> mapScreenPresenterProvider) {
    instance.mapScreenPresenter = mapScreenPresenterProvider.get();
  }
}
