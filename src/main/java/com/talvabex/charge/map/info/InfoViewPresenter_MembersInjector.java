/*
 * Fills the two injected fields of an InfoViewPresenter, the memory cache and the web service,
 * from providers held since construction. injectMembers rejects a null instance with
 * NullPointerException and asks each provider for a value on every call. The static inject methods
 * each set one field from a provider passed in directly.
 */
package com.talvabex.charge.map.info;

import com.talvabex.charge.map.data.PoiMemoryCache;
import com.talvabex.shared.ws.TraviPayService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfoViewPresenter_MembersInjector
    implements MembersInjector<InfoViewPresenter> {
  private final Provider<PoiMemoryCache> mPoiMemoryCacheProvider;
  private final Provider<TraviPayService> mTraviPayServiceProvider;

  public InfoViewPresenter_MembersInjector(
      Provider<PoiMemoryCache> mPoiMemoryCacheProvider,
      Provider<TraviPayService> mTraviPayServiceProvider) {
    this.mPoiMemoryCacheProvider = mPoiMemoryCacheProvider;
    this.mTraviPayServiceProvider = mTraviPayServiceProvider;
  }

  @Override
  public void injectMembers(InfoViewPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigned directly, which works because the presenter's fields are package-private and this
    // class shares their package.
    instance.mPoiMemoryCache = mPoiMemoryCacheProvider.get();
    instance.mTraviPayService = mTraviPayServiceProvider.get();
  }

  public static MembersInjector<InfoViewPresenter> create(
      Provider<PoiMemoryCache> mPoiMemoryCacheProvider,
      Provider<TraviPayService> mTraviPayServiceProvider) {
    return new InfoViewPresenter_MembersInjector(
        mPoiMemoryCacheProvider, mTraviPayServiceProvider);
  }

  public static void injectMPoiMemoryCache(
      InfoViewPresenter instance, Provider<PoiMemoryCache> mPoiMemoryCacheProvider) {
    instance.mPoiMemoryCache = mPoiMemoryCacheProvider.get();
  }

  public static void injectMTraviPayService(
      InfoViewPresenter instance, Provider<TraviPayService> mTraviPayServiceProvider) {
    instance.mTraviPayService = mTraviPayServiceProvider.get();
  }
}
