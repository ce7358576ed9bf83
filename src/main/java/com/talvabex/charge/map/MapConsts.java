/*
 * Holds fixed map settings: Google Maps zoom levels for the start view, the user's location and a
 * single POI, a view animation duration, the start position, and location update intervals in
 * milliseconds. UPDATE_INTERVAL resolves to 1000 × 10 = 10000 even though it is declared above its
 * operands, because they are compile-time constants.
 */
package com.talvabex.charge.map;

import com.google.android.gms.maps.model.LatLng;

public class MapConsts {
    public static final int InitialZoom = 10;
    public static final int MY_LOCATION_ZOOM = 16;
    public static final int POI_ZOOM = 17;
    public static final long VIEW_ANIM_DURATION = 300;

    // in milliseconds
    public static final long UPDATE_INTERVAL = MapConsts.MILLISECONDS_PER_SECOND * MapConsts.UPDATE_INTERVAL_IN_SECONDS;

    public static final LatLng InitalPosition = new LatLng(53.5536773, 9.9717668);

    /*
     * LOCATION REQUEST RELATED
     */
    private static final int MILLISECONDS_PER_SECOND = 1000;

    // location related constants
    public static final int UPDATE_INTERVAL_IN_SECONDS = 10;

    /**
     * FASTEST_INTERVAL comes to 1000 × 10 = 10000 ms, equal to UPDATE_INTERVAL.
     */
    private static final int FASTEST_INTERVAL_IN_SECONDS = 10;

    // Fastest update interval in milliseconds
    public static final long FASTEST_INTERVAL =
            MILLISECONDS_PER_SECOND * FASTEST_INTERVAL_IN_SECONDS;

}
