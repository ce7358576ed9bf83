// Stand-in for the Google Maps clustering utility (for a map renderer that needs Google Play services); keeps only the members this app calls.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Items that lie close together at the camera's zoom. Its position is the mean of theirs.
 */
public final class Cluster<T extends ClusterItem> {

    private final List<T> items;
    private final LatLng position;

    Cluster(List<T> items) {
        this.items = items;
        double latitude = 0;
        double longitude = 0;
        for (T item : items) {
            latitude += item.getPosition().latitude;
            longitude += item.getPosition().longitude;
        }
        position = new LatLng(latitude / items.size(), longitude / items.size());
    }

    public LatLng getPosition() {
        return position;
    }

    public Collection<T> getItems() {
        return Collections.unmodifiableList(items);
    }

    public int getSize() {
        return items.size();
    }
}
