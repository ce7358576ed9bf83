/*
 * Shows charging points as clustered map markers and colours each pin by its charging state.
 * showData replaces the items of a lazily built ClusterManager and keeps the state cache that the
 * inner renderer reads for each item. Marker clicks and camera idle events are forwarded to that
 * manager, and a cluster click zooms the camera to fit the cluster's members. Pin bitmaps are
 * built from the provider's colours and logo and kept in an LruCache keyed by state, zone and
 * city, so pins with the same key are built once.
 */
package com.talvabex.charge.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.util.LruCache;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.talvabex.charge.MyConsts;
import com.talvabex.charge.R;
import com.talvabex.charge.map.data.ChargingPoiState;
import com.talvabex.charge.map.data.ColumnStateCache;
import com.talvabex.charge.providers.Provider;
import com.talvabex.charge.providers.ProvidersManager;
import com.talvabex.shared.GuiUtils;

import java.util.List;

import timber.log.Timber;

public class PoiManager implements ClusterManager.OnClusterClickListener<ChargePoi>, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraIdleListener {

    private final GoogleMap map;
    private ClusterManager<ChargePoi> clusterManager;
    private Context context;
    private List<ChargePoi> poiList;
    private ColumnStateCache columnStateCache;

    /**
     * Padding around the bounds that a cluster click zooms to: 48 dp, converted to pixels by
     * GuiUtils.
     */
    private final int ZOOM_PADDING = GuiUtils.dpToPx(48);
    private DefaultClusterRenderer defaultClusterRenderer;

    public PoiManager(Context context, GoogleMap map) {
        this.context = context;
        this.map = map;
    }

    /**
     * Clearing first means repeated calls replace the items rather than adding to them. The state
     * cache is assigned before cluster() so the renderer can look up each item's state when it
     * draws the item.
     */
    public void showData(List<ChargePoi> data, ColumnStateCache columnStateCache) {
        getClusterManager().clearItems();
        poiList = data;
        this.columnStateCache = columnStateCache;
        getClusterManager().addItems(data);
        getClusterManager().cluster();
    }

    /**
     * Built on first use and reused after that, so every caller shares one manager and one
     * renderer, with this object as the cluster click listener.
     */
    public ClusterManager<ChargePoi> getClusterManager() {
        if (clusterManager != null)
            return clusterManager;

        clusterManager = new ClusterManager<>(context, map);
        defaultClusterRenderer = new MyRenderer(context, map, clusterManager);

        clusterManager.setRenderer(defaultClusterRenderer);

        clusterManager.setOnClusterClickListener(this);
        return clusterManager;
    }

    @Override
    public boolean onClusterClick(Cluster<ChargePoi> cluster) {
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();

        if (cluster == null || cluster.getItems() == null)
            return false;

        for (ChargePoi poi : cluster.getItems()) {
            boundsBuilder.include(poi.getPosition());
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), ZOOM_PADDING));

        return true;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return getClusterManager().onMarkerClick(marker);
    }

    @Override
    public void onCameraIdle() {
        getClusterManager().onCameraIdle();
    }


    /**
     * Draws each single point with a cached pin coloured by its state. Groups of three or more are
     * drawn as clusters, all in the theme's dark primary colour.
     */
    private class MyRenderer extends DefaultClusterRenderer<ChargePoi> {

        private Context context;
        private int primaryColor, greenColor, redColor, turquoiseColor;
        /**
         * Pin descriptors built in onBeforeClusterItemRendered, keyed by state, zone code and city
         * name.
         */
        private LruCache<String, BitmapDescriptor> pinCache;

        public MyRenderer(Context context, GoogleMap map, ClusterManager<ChargePoi> clusterManager) {
            super(context, map, clusterManager);
            this.context = context;
            initCache();
            primaryColor = MyConsts.getThemeColor(context, R.attr.colorPrimary);
            greenColor = ContextCompat.getColor(context, R.color.pin_free_tint);
            redColor = ContextCompat.getColor(context, R.color.pin_occupied_tint);
            turquoiseColor = ContextCompat.getColor(context, R.color.pin_unknown_tint);
        }

        private void initCache() {
            // maxMemory is in bytes, so this value is in kilobytes, and the cache gets an eighth
            // of it: a 256 MiB heap gives 262144 / 8 = 32768. LruCache counts each entry as one
            // unless sizeOf is overridden, so this number is how many pins it keeps.
            final long maxMemory = Runtime.getRuntime().maxMemory() / 1024;
            final int cacheSize = (int) (maxMemory / 8);
            Timber.d("Lru cache size %d", cacheSize);
            pinCache = new LruCache<>(cacheSize);
        }


        @Override
        protected void onBeforeClusterItemRendered(ChargePoi item, MarkerOptions markerOptions) {
            // A point with no known state is drawn as FREE.
            ChargingPoiState state = columnStateCache.get(item.poiLocationID);
            if(state == null){
                state = ChargingPoiState.FREE;
            }
            // The key is the state name followed by the zone code, which picks the provider's
            // colours and logo, and the city name, e.g. "FREE" plus the zone and the city.
            String key = state.name() + item.getZoneCode() + item.getCityName();
            BitmapDescriptor mapPin = pinCache.get(key);
            // Pin and stand colours: a state without its own case keeps turquoise, and
            // PARTIALY_FREE pairs a red pin with a green stand.
            int pin, stand;
            pin = stand = turquoiseColor;
            switch (state) {
                case OCCUPIED:
                    pin = stand = redColor;
                    break;
                case FREE:
                    pin = stand = greenColor;
                    break;
                case PARTIALY_FREE:
                    pin = redColor;
                    stand = greenColor;
                    break;
                case UNKNOWN:
                    pin = stand =  turquoiseColor;
                    break;
            }
            // The bitmap is built only on a cache miss, from the provider for the item's zone. The
            // colours from the switch depend only on the state, which is part of the key, so a
            // cached pin always has the colours its state needs.
            if (mapPin == null) {
                Provider provider = ProvidersManager.getProvider(item.getZoneCode());
                int color = ContextCompat.getColor(context, provider.getMapPinColor());
                int pinLogoBgColor = ContextCompat.getColor(context, provider.getMapPinLogoBackgroundColor());

                Bitmap bitmap = MapPinUtils.getMapPin(context, color,
                        pin,
                        stand,
                        provider.getMapPinLogoResource(),
                        pinLogoBgColor);
                mapPin = BitmapDescriptorFactory.fromBitmap(bitmap);
                pinCache.put(key, mapPin);
            }
            markerOptions.icon( mapPin );
        }

        /**
         * Groups of one or two are drawn as their own markers; groups of three or more become one
         * cluster icon.
         */
        @Override
        protected boolean shouldRenderAsCluster(Cluster<ChargePoi> cluster) {
            return cluster.getSize() >= 3;
        }

        @Override
        protected int getColor(int clusterSize) {
            return MyConsts.getThemeColor(context, R.attr.colorPrimaryDark);
        }
    }


}
