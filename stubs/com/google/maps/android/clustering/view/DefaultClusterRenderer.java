// Stand-in for the Google Maps clustering utility (for a map renderer that needs Google Play services); keeps only the members this app calls.
package com.google.maps.android.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Puts the clusters on the map: one round marker with the item count for a cluster that
 * shouldRenderAsCluster accepts, else one marker per item. Each marker is tagged with its cluster
 * or item.
 */
public class DefaultClusterRenderer<T extends ClusterItem> {

    private final Context context;
    private final GoogleMap map;
    private final List<Marker> markers = new ArrayList<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.context = context;
        this.map = map;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > 1;
    }

    protected int getColor(int clusterSize) {
        return 0xFF1565C0;
    }

    /**
     * Replaces the markers of the previous clusters.
     */
    public void onClustersChanged(Collection<Cluster<T>> clusters) {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                Marker marker = map.addMarker(new MarkerOptions()
                        .position(cluster.getPosition())
                        .icon(BitmapDescriptorFactory.fromBitmap(clusterIcon(cluster.getSize())))
                        .anchor(0.5f, 0.5f));
                marker.setTag(cluster);
                markers.add(marker);
                continue;
            }
            for (T item : cluster.getItems()) {
                MarkerOptions options = new MarkerOptions().position(item.getPosition()).title(item.getTitle());
                onBeforeClusterItemRendered(item, options);
                Marker marker = map.addMarker(options);
                marker.setTag(item);
                markers.add(marker);
            }
        }
    }

    private Bitmap clusterIcon(int size) {
        float density = context.getResources().getDisplayMetrics().density;
        int side = (int) (40 * density);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getColor(size));
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(size), side / 2f, side / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return bitmap;
    }
}
