/*
 * Dagger members injector for PoiInfoProgressDialog. injectMembers sets all three injected fields,
 * taking each value from its provider at the moment of injection, in the order cache, presenter,
 * service. The static helpers each set one field from the provider they are given.
 */
package com.talvabex.charge.map.dialog;

import com.talvabex.charge.map.data.PoiMemoryCache;
import com.talvabex.charge.map.screen.MapScreenPresenter;
import com.talvabex.shared.ws.TraviPayService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PoiInfoProgressDialog_MembersInjector implements MembersInjector<PoiInfoProgressDialog> {
  private final Provider<PoiMemoryCache> mPoiMemoryCacheProvider;
  private final Provider<MapScreenPresenter> mMapScreenPresenterProvider;
  private final Provider<TraviPayService> mTraviPayServiceProvider;

  public PoiInfoProgressDialog_MembersInjector(
      Provider<PoiMemoryCache> mPoiMemoryCacheProvider,
      Provider<MapScreenPresenter> mMapScreenPresenterProvider,
      Provider<TraviPayService> mTraviPayServiceProvider) {  
    this.mPoiMemoryCacheProvider = mPoiMemoryCacheProvider;
    this.mMapScreenPresenterProvider = mMapScreenPresenterProvider;
    this.mTraviPayServiceProvider = mTraviPayServiceProvider;
  }

  public static MembersInjector<PoiInfoProgressDialog> create(
      Provider<PoiMemoryCache> mPoiMemoryCacheProvider,
      Provider<MapScreenPresenter> mMapScreenPresenterProvider,
      Provider<TraviPayService> mTraviPayServiceProvider) {
    return new PoiInfoProgressDialog_MembersInjector(
        mPoiMemoryCacheProvider,
        mMapScreenPresenterProvider,
        mTraviPayServiceProvider);
  }

  @Override
  public void injectMembers(PoiInfoProgressDialog instance) {  
    // A null target fails fast with a NullPointerException instead of failing on the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is called on every injection, so whether an instance is shared depends on the
    // provider.
    instance.mPoiMemoryCache = mPoiMemoryCacheProvider.get();
    instance.mMapScreenPresenter = mMapScreenPresenterProvider.get();
    instance.mTraviPayService = mTraviPayServiceProvider.get();
  }

  /**
   * Sets only the cache field, without the null check that injectMembers makes.
   */
  public static void injectMPoiMemoryCache(
      PoiInfoProgressDialog instance, Provider<PoiMemoryCache> mPoiMemoryCacheProvider) {
    instance.mPoiMemoryCache = mPoiMemoryCacheProvider.get();
  }

  public static void injectMMapScreenPresenter(
      PoiInfoProgressDialog instance, Provider<MapScreenPresenter> mMapScreenPresenterProvider) {
    instance.mMapScreenPresenter = mMapScreenPresenterProvider.get();
  }

  public static void injectMTraviPayService(
      PoiInfoProgressDialog instance, Provider<TraviPayService> mTraviPayServiceProvider) {
    instance.mTraviPayService = mTraviPayServiceProvider.get();
  }
}
