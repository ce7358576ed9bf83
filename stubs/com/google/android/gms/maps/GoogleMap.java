// Stand-in for the Google Maps API (a map renderer that needs Google Play services); keeps only the members this app calls.
package com.google.android.gms.maps;

import android.graphics.PointF;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the map's state: markers, camera, map type, padding and the my-location flag. Camera moves
 * apply at once and then report camera idle. The click methods are what a tap or long press on the
 * MapCanvasView goes through; tests may call them directly.
 *
 * The projection is Web Mercator with a 256 pixel world at zoom 0, centred on the camera target in
 * the padded part of the view.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final double WORLD_SIZE = 256;
    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private Marker infoWindowMarker;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private int mapType = MAP_TYPE_NORMAL;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private boolean myLocationEnabled;
    private int width, height;
    private View view;

    private OnMarkerClickListener markerClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition position = update.resolve(this);
        camera = new CameraPosition(position.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)));
        changed();
        cameraIdle();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        changed();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        changed();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        changed();
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /**
     * The markers on the map, oldest first.
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /**
     * A tap on the marker. Unless the listener consumes it, the marker's info window opens when it
     * has a title.
     */
    public void clickMarker(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        if (marker.getTitle() != null) {
            showInfoWindow(marker);
        }
    }

    /**
     * A tap on the marker's open info window.
     */
    public void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /**
     * A tap on the map away from markers; it closes the open info window.
     */
    public void clickMap(LatLng point) {
        infoWindowMarker = null;
        changed();
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    public void longClickMap(LatLng point) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(point);
        }
    }

    /**
     * Called by Marker. One info window is open at a time.
     */
    public void showInfoWindow(Marker marker) {
        infoWindowMarker = marker;
        changed();
    }

    /**
     * Called by Marker.
     */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
        }
        changed();
    }

    /**
     * Called by Marker when its title changes.
     */
    public void markerChanged(Marker marker) {
        changed();
    }

    void attach(View view) {
        this.view = view;
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    void cameraIdle() {
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    private void changed() {
        if (view != null) {
            view.postInvalidate();
        }
    }

    // Before the view is laid out, one world tile stands for its size.
    private int viewWidth() {
        return width > 0 ? width : (int) WORLD_SIZE;
    }

    private int viewHeight() {
        return height > 0 ? height : (int) WORLD_SIZE;
    }

    private double scale(float zoom) {
        return WORLD_SIZE * Math.pow(2, zoom);
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng fromWorld(double x, double y) {
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, x * 360 - 180);
    }

    private float centerX() {
        return paddingLeft + (viewWidth() - paddingLeft - paddingRight) / 2f;
    }

    private float centerY() {
        return paddingTop + (viewHeight() - paddingTop - paddingBottom) / 2f;
    }

    PointF toScreen(LatLng point) {
        double scale = scale(camera.zoom);
        return new PointF(
                (float) (centerX() + (worldX(point.longitude) - worldX(camera.target.longitude)) * scale),
                (float) (centerY() + (worldY(point.latitude) - worldY(camera.target.latitude)) * scale));
    }

    LatLng fromScreen(float x, float y) {
        double scale = scale(camera.zoom);
        return fromWorld(worldX(camera.target.longitude) + (x - centerX()) / scale,
                worldY(camera.target.latitude) + (y - centerY()) / scale);
    }

    /**
     * Moves the camera by a drag of (dx, dy) pixels, without reporting camera idle.
     */
    void panBy(float dx, float dy) {
        double scale = scale(camera.zoom);
        double y = Math.max(0, Math.min(1, worldY(camera.target.latitude) + dy / scale));
        camera = new CameraPosition(fromWorld(worldX(camera.target.longitude) + dx / scale, y), camera.zoom);
        changed();
    }

    /**
     * The highest zoom at which the bounds, with the padding around them, fit into the padded view.
     */
    CameraPosition fitBounds(LatLngBounds bounds, int padding) {
        double west = worldX(bounds.southwest.longitude);
        double spanX = worldX(bounds.northeast.longitude) - west;
        if (spanX < 0) {
            spanX += 1;
        }
        double north = worldY(bounds.northeast.latitude);
        double spanY = worldY(bounds.southwest.latitude) - north;
        double freeWidth = Math.max(1, viewWidth() - paddingLeft - paddingRight - 2 * padding);
        double freeHeight = Math.max(1, viewHeight() - paddingTop - paddingBottom - 2 * padding);
        double zoom = Math.min(log2(freeWidth / (spanX * WORLD_SIZE)), log2(freeHeight / (spanY * WORLD_SIZE)));
        return new CameraPosition(fromWorld(west + spanX / 2, north + spanY / 2), (float) Math.min(MAX_ZOOM, zoom));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
