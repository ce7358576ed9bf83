/*
 * Checks how charge points reach the map and the list: loading from the test server, clustering,
 * pin icons chosen by column state, provider and city, the filter drawer, the reload widget after
 * a failed load, and the list sorted by distance with its payment action. openMap sets the
 * activity and map fields, and the helpers find markers by their tag, either a Cluster or a
 * ChargePoi with its id. Icons are compared by identity, so equal pins must share one descriptor
 * object. The eight test points 101 to 108 come from the server data these assertions name.
 */
package com.talvabex.charge.map;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.talvabex.charge.AppTestBase;
import com.talvabex.charge.R;
import com.talvabex.charge.TestUsers;
import com.talvabex.charge.map.data.ChargingPoiState;
import com.talvabex.charge.map.data.ColumnStateCache;
import com.talvabex.charge.map.list.ListScreenAdapter;
import com.talvabex.charge.payment.ChargePayActivity;
import com.talvabex.charge.providers.ProvidersManager;
import com.talvabex.shared.GuiUtils;
import com.talvabex.shared.entity.PoiInfo;
import com.talvabex.shared.utils.GsonParceler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The charge points on the map, the filter drawer and the list, against the replacement server. */
public class MapTest extends AppTestBase {
    private static final LatLng HAMBURG = new LatLng(53.6, 10.05);

    private ChargeMapActivity activity;
    private GoogleMap map;

    @Before
    public void chooseProviderAndRegister() {
        // The Hamburg provider and a registered user are in place before every map opens.
        ProvidersManager.getInstance().setSelectedEnergyProvider(ProvidersManager.getProvider("Hamburg"));
        TestUsers.register(server);
    }

    /** The points load from the server and cluster; a cluster tap zooms in; pins follow the live column states. */
    @Test
    public void poisLoadClusterAndPinsFollowTheColumnStates() {
        openMap();
        // At zoom 5 all eight points fall into a single cluster.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(HAMBURG, 5));
        waitFor(() -> marker(Cluster.class) != null);
        assertEquals(8, ((Cluster<?>) marker(Cluster.class).getTag()).getSize());

        map.clickMarker(marker(Cluster.class));
        // A cluster tap zooms past 5, the zoom it was shown at.
        assertTrue(map.getCameraPosition().zoom > 5);

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(HAMBURG, 17));
        // At zoom 17 each point has its own pin; the wait also needs every column state, since
        // pins change with them.
        waitFor(() -> activity.mapScreenPresenter.getColumnStateCache().size() == 8 && shownPois().size() == 8);
        ColumnStateCache states = activity.mapScreenPresenter.getColumnStateCache();
        // Point 101 has one free column and one taken, 103 has none free, and 104's state is
        // unknown.
        assertEquals(ChargingPoiState.PARTIALY_FREE, states.get(101));
        assertEquals(ChargingPoiState.OCCUPIED, states.get(103));
        assertEquals(ChargingPoiState.UNKNOWN, states.get(104));
        // A pin is drawn per state, provider and city: two points share one exactly when all match.
        for (int a = 101; a <= 108; a++) {
            for (int b = 101; b <= 108; b++) {
                // Each pair, including a point with itself, is checked both ways, so equal inputs
                // must give the same icon object and different ones a different object.
                ChargePoi first = (ChargePoi) marker(a).getTag();
                ChargePoi second = (ChargePoi) marker(b).getTag();
                boolean same = states.get(a) == states.get(b) && first.zoneCode.equals(second.zoneCode)
                        && first.cityName.equals(second.cityName);
                assertEquals(same, icon(a) == icon(b));
            }
        }
    }

    /** A partly free pin is red on its left half and green on its right; one city's two providers keep their own pins. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pinsKeepTheirProviderAndTheirHalvesInPlace() {
        openMap();
        // A separate map receives only the two test points, so markers from the screen's own load
        // cannot mix in; marker() now reads this map.
        map = new GoogleMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(HAMBURG, 10));
        ColumnStateCache states = new ColumnStateCache();
        // Both points are partly free and share a city, so only the provider can tell their pins
        // apart.
        states.put(1, ChargingPoiState.PARTIALY_FREE);
        states.put(2, ChargingPoiState.PARTIALY_FREE);
        List<ChargePoi> pois = Arrays.asList(poi(1, "Hamburg"), poi(2, "strom-norderstedt"));
        new PoiManager(activity, map).showData(pois, states);
        ListScreenAdapter rows = new ListScreenAdapter(pois, null, states, activity);

        assertTrue(icon(1) != icon(2));
        assertTrue(rowIcon(rows, 0) != rowIcon(rows, 1));
        Bitmap pin = icon(1).getBitmap(activity.getResources());
        // The sample points lie 18 dp left and right of the pin's horizontal centre, 22 dp from
        // its top.
        int centreY = GuiUtils.dpToPx(22);
        int ring = GuiUtils.dpToPx(18);
        // The left half must carry the occupied tint and the right half the free tint.
        assertEquals(activity.getResources().getColor(R.color.pin_occupied_tint), pin.getPixel(pin.getWidth() / 2 - ring, centreY));
        assertEquals(activity.getResources().getColor(R.color.pin_free_tint), pin.getPixel(pin.getWidth() / 2 + ring, centreY));
    }

    /** Without a cached list and with the server unreachable, the map shows the reload widget. */
    @Test
    public void loadErrorShowsTheReloadWidget() throws Exception {
        // Cached server answers are deleted so the map cannot show a stored list.
        File[] cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wscache").listFiles();
        for (File file : cached == null ? new File[0] : cached) {
            file.delete();
        }
        // Binding port 0 picks a free port; closing the socket leaves it unused, so the service
        // URL points at a port nothing listens on.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("charge.serviceUrl", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        try {
            openMap();
            waitFor(() -> activity.findViewById(R.id.btn_map_refresh) != null);
        } finally {
            // The test server URL is restored in finally even when the wait fails.
            System.setProperty("charge.serviceUrl", server.url());
        }
        assertTrue(shownPois().isEmpty());
    }

    /** In the right drawer "only free" hides the occupied point; a plug type switched off hides the points with no other plug. */
    @Test
    public void filterHidesOccupiedPointsAndSwitchedOffPlugTypes() {
        openMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(HAMBURG, 17));
        // All eight pins must be shown before filtering, or a smaller set could pass by accident.
        waitFor(() -> shownPois().size() == 8);

        filter(() -> activity.findViewById(R.id.radio_free).performClick());
        // Only free hides 103, the one occupied point.
        waitFor(() -> shownPois().equals(ids(101, 102, 104, 105, 106, 107, 108)));

        filter(() -> ((ViewGroup) activity.findViewById(R.id.plug_types_container))
                .findViewWithTag("Type 2").performClick());
        // With Type 2 off, only the points that also have another plug stay: 102, 104, 106 and
        // 108.
        waitFor(() -> shownPois().equals(ids(102, 104, 106, 108)));
    }

    /** The list button lists the shown points nearest first from the last fix; a row opens payment with its point. */
    @Test
    public void listIsSortedByDistanceAndARowOpensPayment() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and a last known fix are set before opening so the list can measure
        // distances from them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.70);
        fix.setLongitude(9.99);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        openMap();
        waitFor(() -> !shownPois().isEmpty());

        activity.findViewById(R.id.btn_list).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        assertEquals(8, list.getAdapter().getItemCount());
        // Norderstedt Mitte is nearest the fix at 53.70, 9.99.
        assertEquals("Norderstedt Mitte", rowText(list, 0, R.id.text_name));
        for (int i = 1; i < 8; i++) {
            // Distances must never decrease down the list, e.g. 1,2 km before 3,5 km.
            assertTrue(km(rowText(list, i - 1, R.id.text_info)) <= km(rowText(list, i, R.id.text_info)));
        }

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent payment = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ChargePayActivity.class.getName(), payment.getComponent().getClassName());
        PoiInfo poi = GsonParceler.instance().unwrap(payment.getParcelableExtra(PoiInfo.EXTRA_POI_INFO));
        // The first row, point 105, is the one passed to payment.
        assertEquals(105, poi.poiLocationId);

        // DC only and Schuko only: no point has both, so the open list empties
        filter(() -> {
            for (String type : new String[]{"AC", "Type 2", "CCS", "CHAdeMO"}) {
                activity.findViewById(R.id.root).findViewWithTag(type).performClick();
            }
        });
        // The screen's display list is empty, and the open list has either no adapter or no rows.
        assertTrue(activity.mapScreenPresenter.getDisplayPois().isEmpty());
        assertTrue(list.getAdapter() == null || list.getAdapter().getItemCount() == 0);
    }

    private void openMap() {
        // Sets the fields the helpers read.
        activity = MapTestSupport.openMap();
        map = MapTestSupport.map(activity);
    }

    /** Opens the filter drawer, makes the change and closes it; without animation, as Robolectric draws no frames. */
    private void filter(Runnable change) {
        DrawerLayout drawer = activity.findViewById(R.id.root);
        View filterView = activity.findViewById(R.id.right_drawer);
        drawer.openDrawer(filterView, false);
        change.run();
        // Closing without animation keeps the change effective at once.
        drawer.closeDrawer(filterView, false);
    }

    private Marker marker(Object tagOrType) {
        for (Marker marker : map.getMarkers()) {
            Object tag = marker.getTag();
            // A Class matches by tag type, anything else is unboxed as an Integer and compared
            // with the point's id; null when nothing matches.
            if (tagOrType instanceof Class ? ((Class<?>) tagOrType).isInstance(tag)
                    : tag instanceof ChargePoi && ((ChargePoi) tag).poiLocationID == (Integer) tagOrType) {
                return marker;
            }
        }
        return null;
    }

    private Set<Integer> shownPois() {
        Set<Integer> ids = new HashSet<>();
        for (Marker marker : map.getMarkers()) {
            // Only point markers count, so clusters are left out.
            if (marker.getTag() instanceof ChargePoi) {
                ids.add(((ChargePoi) marker.getTag()).poiLocationID);
            }
        }
        return ids;
    }

    private BitmapDescriptor icon(int poiId) {
        // The descriptor from the marker's options, compared by identity in the tests.
        return marker(poiId).getOptions().getIcon();
    }

    private Bitmap rowIcon(ListScreenAdapter rows, int position) {
        // A holder is created and bound by hand, outside any layout, to read the icon a row would
        // show.
        RecyclerView.ViewHolder row = rows.createViewHolder(new FrameLayout(activity), 0);
        rows.bindViewHolder((ListScreenAdapter.ViewHolder) row, position);
        return ((BitmapDrawable) ((ImageView) row.itemView.findViewById(R.id.imageView)).getDrawable()).getBitmap();
    }

    private static ChargePoi poi(int id, String zoneCode) {
        ChargePoi poi = new ChargePoi();
        poi.poiLocationID = id;
        poi.zoneCode = zoneCode;
        poi.cityName = "Norderstedt";
        // Points spread north by id, e.g. id 2 lies at 53.8, 10.
        poi.latitude = 53.6 + id / 10.0;
        poi.longitude = 10;
        return poi;
    }

    private static Set<Integer> ids(Integer... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private static double km(String text) {
        // The unit is dropped and the decimal comma turned into a point, e.g. "2,4km" gives 2.4.
        return Double.parseDouble(text.replace("km", "").replace(',', '.'));
    }
}
