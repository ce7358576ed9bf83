/*
 * Fills five MapScreenPresenter fields: the filter view presenter, the payment service, the charge
 * provider, the location manager and the poi memory cache. injectMembers sets all five in one
 * pass, while each static helper sets one field from the provider it is given. Four fields get the
 * provider's value at once. locationManager instead gets a lazy wrapper, so the LocationManager is
 * requested only when the presenter first reads it.
 */
package com.talvabex.charge.map.screen;

import android.location.LocationManager;

import com.talvabex.charge.map.data.PoiMemoryCache;
import com.talvabex.charge.menu.MapFilterViewPresenter;
import com.talvabex.charge.service.WsChargeProvider;
import com.talvabex.shared.ws.TraviPayService;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class MapScreenPresenter_MembersInjector implements MembersInjector<MapScreenPresenter> {
  private final Provider<MapFilterViewPresenter> mMapFilterViewPresenterProvider;

  private final Provider<TraviPayService> mTraviPayServiceProvider;

  private final Provider<WsChargeProvider> chargeProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<PoiMemoryCache> mPoiMemoryCacheProvider;

  /**
   * Only the providers are stored; nothing is resolved until injectMembers or a static helper
   * runs.
   */
  public MapScreenPresenter_MembersInjector(
      Provider<MapFilterViewPresenter> mMapFilterViewPresenterProvider,
      Provider<TraviPayService> mTraviPayServiceProvider,
      Provider<WsChargeProvider> chargeProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<PoiMemoryCache> mPoiMemoryCacheProvider) {
    this.mMapFilterViewPresenterProvider = mMapFilterViewPresenterProvider;
    this.mTraviPayServiceProvider = mTraviPayServiceProvider;
    this.chargeProvider = chargeProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.mPoiMemoryCacheProvider = mPoiMemoryCacheProvider;
  }

  public static MembersInjector<MapScreenPresenter> create(
      Provider<MapFilterViewPresenter> mMapFilterViewPresenterProvider,
      Provider<TraviPayService> mTraviPayServiceProvider,
      Provider<WsChargeProvider> chargeProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<PoiMemoryCache> mPoiMemoryCacheProvider) {
    return new MapScreenPresenter_MembersInjector(
        mMapFilterViewPresenterProvider,
        mTraviPayServiceProvider,
        chargeProvider,
        locationManagerProvider,
        mPoiMemoryCacheProvider);
  }

  @Override
  public void injectMembers(MapScreenPresenter instance) {
    // A null presenter throws before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mMapFilterViewPresenter = mMapFilterViewPresenterProvider.get();
    instance.mTraviPayService = mTraviPayServiceProvider.get();
    instance.chargeProvider = chargeProvider.get();
    // DoubleCheck.lazy fetches the LocationManager on the first get() and returns that same cached
    // value on every later get() of this Lazy, even across threads.
    instance.locationManager = DoubleCheck.lazy(locationManagerProvider);
    instance.mPoiMemoryCache = mPoiMemoryCacheProvider.get();
  }

  public static void injectMMapFilterViewPresenter(
      MapScreenPresenter instance, Provider<MapFilterViewPresenter> mMapFilterViewPresenterProvider) {
    instance.mMapFilterViewPresenter = mMapFilterViewPresenterProvider.get();
  }

  public static void injectMTraviPayService(
      MapScreenPresenter instance, Provider<TraviPayService> mTraviPayServiceProvider) {
    instance.mTraviPayService = mTraviPayServiceProvider.get();
  }

  public static void injectChargeProvider(
      MapScreenPresenter instance, Provider<WsChargeProvider> chargeProvider) {
    instance.chargeProvider = chargeProvider.get();
  }

  /**
   * This uses the same lazy wrapping as injectMembers, so a presenter filled by this helper also
   * defers the LocationManager lookup.
   */
  public static void injectLocationManager(
      MapScreenPresenter instance, Provider<LocationManager> locationManagerProvider) {
    instance.locationManager = DoubleCheck.lazy(locationManagerProvider);
  }

  public static void injectMPoiMemoryCache(
      MapScreenPresenter instance, Provider<PoiMemoryCache> mPoiMemoryCacheProvider) {
    instance.mPoiMemoryCache = mPoiMemoryCacheProvider.get();
  }
}
