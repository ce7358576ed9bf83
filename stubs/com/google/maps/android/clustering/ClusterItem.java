// Stand-in for the Google Maps clustering utility (for a map renderer that needs Google Play services); keeps only the members this app calls.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
