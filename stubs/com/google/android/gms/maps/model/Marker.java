// Stand-in for the Google Maps API (a map renderer that needs Google Play services); keeps only the members this app calls.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * A marker on a GoogleMap, made by GoogleMap.addMarker. It keeps its own copy of the options it
 * was added with.
 */
public final class Marker {

    private final GoogleMap map;
    private final MarkerOptions options;
    private Object tag;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = new MarkerOptions()
                .position(options.getPosition())
                .title(options.getTitle())
                .icon(options.getIcon())
                .anchor(options.getAnchorU(), options.getAnchorV())
                .draggable(options.isDraggable());
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void setTitle(String title) {
        options.title(title);
        map.markerChanged(this);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public void remove() {
        map.removeMarker(this);
    }
}
