/*
 * Gives map views and presenters access to the shared GoogleMap, the last known location,
 * registration of marker-click and camera-idle listeners, and a way to hand work to the map
 * through MapJob.
 */
package com.talvabex.charge.map;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;

public interface MapController {

    GoogleMap map();

    Location getLastLocation();

    void registerMarkerClickListener(GoogleMap.OnMarkerClickListener listener);

    void unregisterMarkerClickListener(GoogleMap.OnMarkerClickListener listener);

    void registerOnCameraChangeListener(GoogleMap.OnCameraIdleListener listener);

    void unregisterOnCameraChangeListener(GoogleMap.OnCameraIdleListener listener);

    void handleMapJob(MapJob mapJob);

    interface MapJob {
        void handle(@NonNull GoogleMap map);
    }

    /**
     * Casts the given Context directly, so it throws ClassCastException unless that exact Context
     * object implements MapController; a wrapper or the application context will fail.
     */
    class Extractor {
        public static MapController from(Context context){
            return (MapController) context;
        }
    }
}
