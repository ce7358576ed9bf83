/*
 * Maps point location ids to their charging state. Reading an id that has no state gives FREE, and
 * toString writes the map as JSON.
 */
package com.talvabex.charge.map.data;

import android.support.annotation.NonNull;

import com.talvabex.shared.utils.GsonHelper;

import java.util.HashMap;

public class ColumnStateCache extends HashMap<Integer, ChargingPoiState> {

    @Override
    public @NonNull ChargingPoiState get(Object key) {
        // A key mapped to null also reads as FREE.
        ChargingPoiState state = super.get(key);
        return state == null ? ChargingPoiState.FREE : state;
    }

    @Override
    public String toString() {
        return GsonHelper.get().toJson(this);
    }
}
