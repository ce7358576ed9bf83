// Stand-in for the Google Maps clustering utility (for a map renderer that needs Google Play services); keeps only the members this app calls.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups its items into clusters for the camera's zoom and has the renderer put their markers on
 * the map. Items whose positions fall into the same square of CELL_SIZE pixels (at 256 pixels
 * for the world at zoom 0) form one cluster. The owner passes on marker clicks and camera idle.
 */
public class ClusterManager<T extends ClusterItem> {

    private static final double CELL_SIZE = 100;

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final Context context;
    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;
    private int clusteredZoom = -1;

    public ClusterManager(Context context, GoogleMap map) {
        this.context = context;
        this.map = map;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        if (this.renderer != null) {
            this.renderer.onClustersChanged(new ArrayList<Cluster<T>>());
        }
        this.renderer = renderer;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
    }

    /**
     * The markers stay until the next cluster().
     */
    public void clearItems() {
        items.clear();
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
    }

    public void cluster() {
        clusteredZoom = (int) map.getCameraPosition().zoom;
        double cells = 256 * Math.pow(2, clusteredZoom) / CELL_SIZE;
        Map<String, List<T>> groups = new LinkedHashMap<>();
        for (T item : items) {
            LatLng position = item.getPosition();
            double x = (position.longitude + 180) / 360;
            double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(position.latitude))));
            double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
            String cell = (long) Math.floor(x * cells) + ":" + (long) Math.floor(y * cells);
            List<T> group = groups.get(cell);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(cell, group);
            }
            group.add(item);
        }
        List<Cluster<T>> clusters = new ArrayList<>();
        for (List<T> group : groups.values()) {
            clusters.add(new Cluster<>(group));
        }
        if (renderer == null) {
            renderer = new DefaultClusterRenderer<>(context, map, this);
        }
        renderer.onClustersChanged(clusters);
    }

    /**
     * The renderer tags each marker with its cluster or item. True when the listener consumed the
     * click; other markers return false.
     */
    @SuppressWarnings("unchecked")
    public boolean onMarkerClick(Marker marker) {
        Object tag = marker.getTag();
        if (tag instanceof Cluster) {
            return clusterClickListener != null && clusterClickListener.onClusterClick((Cluster<T>) tag);
        }
        if (tag != null && items.contains(tag)) {
            return clusterItemClickListener != null && clusterItemClickListener.onClusterItemClick((T) tag);
        }
        return false;
    }

    /**
     * Clusters again when the whole-number zoom has changed.
     */
    public void onCameraIdle() {
        if ((int) map.getCameraPosition().zoom != clusteredZoom) {
            cluster();
        }
    }
}
