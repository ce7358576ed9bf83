/*
 * Injectable in-memory cache of PoiInfo keyed by integer location id, built on MemoryCache with a
 * duration of three minutes.
 */
package com.talvabex.charge.map.data;

import android.text.format.DateUtils;

import caching.MemoryCache;

import com.talvabex.shared.di.MortarScope;
import com.talvabex.shared.entity.PoiInfo;

import javax.inject.Inject;

@MortarScope
public class PoiMemoryCache extends MemoryCache<Integer, PoiInfo>  {

    @SuppressWarnings("WeakerAccess")
    @Inject
    public PoiMemoryCache() {
        // 3 * 60000 = 180000 milliseconds.
        super(3 * DateUtils.MINUTE_IN_MILLIS);
    }
}
