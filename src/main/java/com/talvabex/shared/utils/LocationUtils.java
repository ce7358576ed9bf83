package com.talvabex.shared.utils;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public class LocationUtils {

    private static final float ACCURACY = 0.01F;
    private static final double ASSUMED_INIT_LATLNG_DIFF = 1.0;

    /**
     * Boxes overlap on an axis when the distance between centers is at most the sum of
     * half-extents; both sides are doubled here. E.g. longitudes 0..2 and 1..4: |0+2-1-4| = 3 <=
     * 2+3 = 5, so they overlap. Touching edges count. Assumes southwest longitude <= northeast
     * longitude.
     */
    public static boolean intersect(LatLngBounds a, LatLngBounds b) {
        double aAx = a.southwest.longitude;
        double aAy = a.northeast.latitude;
        double aBx = a.northeast.longitude;
        double aBy = a.southwest.latitude;
        double bAx = b.southwest.longitude;
        double bAy = b.northeast.latitude;
        double bBx = b.northeast.longitude;
        double bBy = b.southwest.latitude;
        return Math.abs(aAx + aBx - bAx - bBx) <= aBx - aAx + bBx - bAx &&
                Math.abs(aAy + aBy - bAy - bBy) <= aAy - aBy + bAy - bBy;
    }

    /**
     * Corners in loop order: SW, NW, NE, SE.
     */
    public static LatLng[] toRectangleCoordinates(LatLngBounds bounds) {
        return new LatLng[]{
                bounds.southwest,
                new LatLng(bounds.northeast.latitude, bounds.southwest.longitude),
                bounds.northeast,
                new LatLng(bounds.southwest.latitude, bounds.northeast.longitude)
        };
    }

    public static Location toLocation(LatLng latLng) {
        // The provider only labels the Location; no GPS is read.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);

        return location;
    }

    public static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * dirflg=d asks for driving directions. A null from or to leaves out that address.
     */
    public static void navigateToWithGMapsDriving(Activity activity, LatLng from, LatLng to) {
        StringBuilder uri = new StringBuilder("https://maps.google.com/maps?dirflg=d&");

        if (from != null) {
            uri.append("saddr=" + from.latitude + "," + from.longitude + "&");
        }

        if (to != null) {
            uri.append("daddr=" + to.latitude + "," + to.longitude);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        activity.startActivity(intent);
    }

    /**
       * Returns LatLngBounds around a central coordinate spanning the given distances in meters.
       *
       * @param center the center of the bounds to generate.
       * @param latDistance the total north-south extent of the bounds.
       * @param lngDistance the total east-west extent of the bounds.
       * @return LatLngBounds around the center coordinate.
       */
    public static LatLngBounds boundsWithCenterAndLatLngDistance(LatLng center, float latDistance, float lngDistance) {
        // Halved because each search measures from the center to a single edge.
        float latDist = latDistance / 2.0f;
        float lngDist = lngDistance / 2.0f;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        final float[] distance = new float[1];

        // Determine our longitude using a binary algorithm that approaches the distance from the center point to the edge of our map.
        double lngOffset = ASSUMED_INIT_LATLNG_DIFF;
        double lastLngOffset = 0;
        boolean startChangingDirections = false;
        // Doubles from 1 degree until it overshoots, then bisects between the last short offset
        // and the current one, stopping within 1%. E.g. for 100 km at the equator: 1 degree is
        // about 111 km, so the next tries are 0.5, 0.75, 0.875, 0.9375 and 0.90625 degrees (about
        // 100.8 km).
        do {
            Location.distanceBetween(
                    center.latitude, center.longitude,
                    center.latitude, center.longitude + lngOffset, distance);
            // An offset that fits is kept as measured, and the loop ends on it.
            if (distance[0] - lngDist < -lngDist * ACCURACY) {
                double nextOffset = startChangingDirections
                        ? lngOffset + (lngOffset - lastLngOffset) / 2.0
                        : lngOffset * 2.0;
                lastLngOffset = lngOffset;
                lngOffset = nextOffset;
            } else if (distance[0] - lngDist > lngDist * ACCURACY) {
                lngOffset -= (lngOffset - lastLngOffset) / 2.0;
                startChangingDirections = true;
            }
        } while (Math.abs(distance[0] - lngDist) > lngDist * ACCURACY);
        // Both east and west use the eastward offset.
        builder.include(new LatLng(center.latitude, center.longitude + lngOffset));
        builder.include(new LatLng(center.latitude, center.longitude - lngOffset));

        // Determine our latitude, separately towards north and towards south.
        float allowedError = latDist * ACCURACY;
        double latOffset = ASSUMED_INIT_LATLNG_DIFF;
        double lastLatOffset = 0;
        startChangingDirections = false;
        do {
            Location.distanceBetween(
                    center.latitude, center.longitude,
                    center.latitude + latOffset, center.longitude, distance);
            if (distance[0] - latDist < -allowedError) {
                double nextOffset = startChangingDirections
                        ? latOffset + (latOffset - lastLatOffset) / 2.0
                        : latOffset * 2.0;
                lastLatOffset = latOffset;
                latOffset = nextOffset;
            } else if (distance[0] - latDist > allowedError) {
                latOffset -= (latOffset - lastLatOffset) / 2.0;
                startChangingDirections = true;
            }
        } while (Math.abs(distance[0] - latDist) > allowedError);
        // North and south get separate offsets; only these four points set the bounds.
        builder.include(new LatLng(center.latitude + latOffset, center.longitude));

        double southOffset = ASSUMED_INIT_LATLNG_DIFF;
        double lastSouthOffset = 0;
        startChangingDirections = false;
        do {
            Location.distanceBetween(
                    center.latitude, center.longitude,
                    center.latitude - southOffset, center.longitude, distance);
            if (distance[0] - latDist < -allowedError) {
                double nextOffset = startChangingDirections
                        ? southOffset + (southOffset - lastSouthOffset) / 2.0
                        : southOffset * 2.0;
                lastSouthOffset = southOffset;
                southOffset = nextOffset;
            } else if (distance[0] - latDist > allowedError) {
                southOffset -= (southOffset - lastSouthOffset) / 2.0;
                startChangingDirections = true;
            }
        } while (Math.abs(distance[0] - latDist) > allowedError);
        builder.include(new LatLng(center.latitude - southOffset, center.longitude));
        return builder.build();
    }

    /**
     * Compute the fudge factor for a latitude. The closer to earth's poles, the lesser the longitude is on earth.
     * We correct for that here.
     *
     * @param center a LatLng coordinate where we determine our fudge.
     *
     * @return a scaling factor by which our longitude must be adjusted.
     */
    public static double fudge (LatLng center) {
        // cos squared of latitude: 1 at the equator, 0.25 at 60 degrees, 0 at the poles.
        return Math.pow(Math.cos(Math.toRadians(center.latitude)), 2);
    }

    /**
     * Resolves whether a LatLng coordinate lies within a polygon given by LatLng coordinates, using ray casting.
     * Edges spanning more than 180 degrees of longitude are treated as crossing the +/-180 degree boundary:
     * their longitudes are shifted by 360 degrees onto the side of the tested coordinate.
     *
     * @param coordinate a LatLng coordinate to test.
     * @param polygon a collection of LatLng coordinates that, if imagined as a shape, decides whether the test coordinate is inside it.
     * @return true if the test coordinate is within the polygon boundary defined by the LatLng coordinates, false otherwise.
     */
    public static boolean polygonContains(LatLng coordinate, List<LatLng> polygon) {
        // A null coordinate, null polygon or empty polygon is never contained.
        if (coordinate == null || polygon == null || polygon.size() == 0) {
            return false;
        }

        boolean contains = false;
        // Starting from the last vertex tests the closing edge, so the polygon need not repeat its
        // first point.
        LatLng prevPolyCoordinate = polygon.get(polygon.size() - 1);
        double coordinateLng = coordinate.longitude;
        for (LatLng polyCoordinate : polygon) {
            double prevPolyCoordinateLng = prevPolyCoordinate.longitude;
            double polyCoordinateLng = polyCoordinate.longitude;
            double lngDelta = polyCoordinateLng - prevPolyCoordinateLng;
            if (Math.abs(lngDelta) > 180.0) { // Slightly funky outlier handling necessary for shapes that span the +/-180 boundary.
                // E.g. an edge from 170 to -170 with the coordinate at 175 becomes 170 to 190.
                if (coordinateLng > 0) {
                    while (prevPolyCoordinateLng < 0) prevPolyCoordinateLng += 360.0;
                    while (polyCoordinateLng < 0)     polyCoordinateLng += 360.0;
                } else {
                    while (prevPolyCoordinateLng > 0) prevPolyCoordinateLng -= 360.0;
                    while (polyCoordinateLng > 0)     polyCoordinateLng -= 360.0;
                }
            }

            // Each edge counts a vertex on the coordinate's meridian as lying west of it, so the
            // outline crossing there counts once and turning back there counts twice or not at all.
            // Edges along that meridian match neither side, which keeps the slope below from
            // dividing by zero.
            if (((prevPolyCoordinateLng <= coordinateLng) && (polyCoordinateLng > coordinateLng)) ||
                ((prevPolyCoordinateLng > coordinateLng) && (polyCoordinateLng <= coordinateLng))) {
                // This next line is a slope calculation where m = (y1 - y0) / (x1 - x0).
                double m = (polyCoordinate.latitude - prevPolyCoordinate.latitude) / (polyCoordinateLng - prevPolyCoordinateLng);
                // Counts crossings north of the coordinate; an odd count means inside.
                if (prevPolyCoordinate.latitude + m * (coordinateLng - prevPolyCoordinateLng) > coordinate.latitude) {
                    contains = !contains;
                }
            }
            prevPolyCoordinate = polyCoordinate;
        }
        return contains;
    }
}
