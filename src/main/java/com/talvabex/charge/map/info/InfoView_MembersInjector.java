/*
 * Fills InfoView's two injected fields, its own presenter and the map screen presenter, from
 * providers held since construction. injectMembers rejects a null instance with
 * NullPointerException and asks both providers for a value on every call. The static inject
 * methods set one field each from a provider passed in directly.
 */
package com.talvabex.charge.map.info;

import com.talvabex.charge.map.screen.MapScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfoView_MembersInjector implements MembersInjector<InfoView> {
  private final Provider<InfoViewPresenter> mPresenterProvider;
  private final Provider<MapScreenPresenter> mapScreenPresenterProvider;

  public InfoView_MembersInjector(
      Provider<InfoViewPresenter> mPresenterProvider,
      Provider<MapScreenPresenter> mapScreenPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mapScreenPresenterProvider = mapScreenPresenterProvider;
  }

  @Override
  public void injectMembers(InfoView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields must be set before onAttachedToWindow, which calls takeView on the presenter,
    // and before any button tap reaches the map screen presenter.
    instance.mPresenter = mPresenterProvider.get();
    instance.mapScreenPresenter = mapScreenPresenterProvider.get();
  }

  public static MembersInjector<InfoView> create(
      Provider<InfoViewPresenter> mPresenterProvider,
      Provider<MapScreenPresenter> mapScreenPresenterProvider) {
    return new InfoView_MembersInjector(mPresenterProvider, mapScreenPresenterProvider);
  }

  public static void injectMPresenter(
      InfoView instance, Provider<InfoViewPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMapScreenPresenter(
      InfoView instance, Provider<MapScreenPresenter> mapScreenPresenterProvider) {
    instance.mapScreenPresenter = mapScreenPresenterProvider.get();
  }
}
