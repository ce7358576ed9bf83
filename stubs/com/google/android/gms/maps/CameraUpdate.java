// Stand-in for the Google Maps API (a map renderer that needs Google Play services); keeps only the members this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move: either a fixed position, or bounds to fit into the map's view with some padding.
 */
public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition resolve(GoogleMap map) {
        return bounds != null ? map.fitBounds(bounds, padding) : position;
    }
}
