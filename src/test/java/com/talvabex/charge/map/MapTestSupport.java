/*
 * Static helpers for the map tests: openMap builds and resumes the map screen, map reaches its
 * GoogleMap, poiMarker looks up a single charge point's pin, and fix with locationManager build
 * GPS fixes and give the shadowed location service that receives them. Nothing is stored between
 * calls, so the helpers can be used in any order, though poiMarker needs the map from a screen
 * openMap has set up.
 */
package com.talvabex.charge.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the map tests: start the map, find its markers, give location fixes. */
final class MapTestSupport {

    private MapTestSupport() {
    }

    /**
     * Runs setup (create, start, resume) and then drains the main looper, so work the screen posts
     * while starting is done before a test looks at the map.
     */
    static ChargeMapActivity openMap() {
        ChargeMapActivity activity = Robolectric.buildActivity(ChargeMapActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static GoogleMap map(ChargeMapActivity activity) {
        return MapController.Extractor.from(activity).map();
    }

    /** The pin of the charge point, or null while it is not drawn on its own. */
    static Marker poiMarker(GoogleMap map, int poiId) {
        // A linear scan that matches only markers tagged with a ChargePoi of that id; markers with
        // other tags or no tag are passed over, and the first match wins.
        for (Marker marker : map.getMarkers()) {
            if (marker.getTag() instanceof ChargePoi && ((ChargePoi) marker.getTag()).poiLocationID == poiId) {
                return marker;
            }
        }
        return null;
    }

    static Location fix(double latitude, double longitude) {
        // Only provider, position and the current wall-clock time are set; accuracy, altitude,
        // bearing and speed stay unset.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    static ShadowLocationManager locationManager() {
        // The shadow of the application's own location service, so fixes given here reach the same
        // manager the app uses.
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }
}
