/*
 * Checks that boundsWithCenterAndLatLngDistance builds bounds whose edges lie half the given
 * latitude and longitude distances from the centre. The distances are measured with
 * Location.distanceBetween, at the point 0,0.
 */
package com.talvabex.shared.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {

    /** Each edge lies within 1% of half the asked distance from the centre, even when the first guess already fits. */
    @Test
    public void boundsEdgesLieHalfTheDistanceAway() {
        LatLng centre = new LatLng(0, 0);
        float[] oneDegree = new float[1];
        // One degree of longitude at the equator, in metres. Asking for twice this distance should
        // place the east edge one degree out.
        Location.distanceBetween(0, 0, 0, 1, oneDegree);
        // 200000 m north to south and two degrees' width east to west, so each latitude edge
        // should be 100000 m away and the longitude edge one degree.
        LatLngBounds bounds = LocationUtils.boundsWithCenterAndLatLngDistance(centre, 200000, 2 * oneDegree[0]);

        assertEquals(oneDegree[0], distance(centre, new LatLng(0, bounds.northeast.longitude)), oneDegree[0] * 0.01);
        // A tolerance of 1000 m is 1% of 100000.
        assertEquals(100000, distance(centre, new LatLng(bounds.northeast.latitude, 0)), 1000);
        assertEquals(100000, distance(centre, new LatLng(bounds.southwest.latitude, 0)), 1000);
    }

    private static float distance(LatLng from, LatLng to) {
        float[] result = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        return result[0];
    }
}
