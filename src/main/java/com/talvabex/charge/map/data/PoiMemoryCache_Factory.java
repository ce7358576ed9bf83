/*
 * Dagger factory for PoiMemoryCache. Each get call builds a new instance with the no-argument
 * constructor and passes it through the members injector before returning it; create only wraps
 * the given injector.
 */
package com.talvabex.charge.map.data;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PoiMemoryCache_Factory implements Factory<PoiMemoryCache> {
  private final MembersInjector<PoiMemoryCache> poiMemoryCacheMembersInjector;

  public PoiMemoryCache_Factory(MembersInjector<PoiMemoryCache> poiMemoryCacheMembersInjector) {  
    this.poiMemoryCacheMembersInjector = poiMemoryCacheMembersInjector;
  }

  @Override
  public PoiMemoryCache get() {  
    return MembersInjectors.injectMembers(poiMemoryCacheMembersInjector, new PoiMemoryCache());
  }

  public static Factory<PoiMemoryCache> create(MembersInjector<PoiMemoryCache> poiMemoryCacheMembersInjector) {    
    return new PoiMemoryCache_Factory(poiMemoryCacheMembersInjector);
  }
}
