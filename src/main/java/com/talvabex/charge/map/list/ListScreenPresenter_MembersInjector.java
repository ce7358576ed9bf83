/*
 * Sets the MapScreenPresenter field of a ListScreenPresenter from a provider. injectMembers
 * rejects a null instance with a NullPointerException, then assigns whatever the provider returns
 * on that call. The static helper makes the same assignment without the null check.
 * ListScreenPresenter_Factory runs this after it constructs each presenter.
 */
package com.talvabex.charge.map.list;

import com.talvabex.charge.map.screen.MapScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListScreenPresenter_MembersInjector
    implements MembersInjector<ListScreenPresenter> {
  private final Provider<MapScreenPresenter> mMapScreenPresenterProvider;

  public ListScreenPresenter_MembersInjector(
      Provider<MapScreenPresenter> mMapScreenPresenterProvider) {
    this.mMapScreenPresenterProvider = mMapScreenPresenterProvider;
  }

  public static MembersInjector<ListScreenPresenter> create(
      Provider<MapScreenPresenter> mMapScreenPresenterProvider) {
    return new ListScreenPresenter_MembersInjector(mMapScreenPresenterProvider);
  }

  @Override
  public void injectMembers(ListScreenPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Provider.get is called on each injection, so whether presenters share one instance depends
    // on that provider.
    instance.mMapScreenPresenter = mMapScreenPresenterProvider.get();
  }

  public static void injectMMapScreenPresenter(
      ListScreenPresenter instance, Provider<MapScreenPresenter> mMapScreenPresenterProvider) {
    instance.mMapScreenPresenter = mMapScreenPresenterProvider.get();
  }
}
