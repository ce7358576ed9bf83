/*
 * Drives the map screen's detail features through Robolectric against the test server from
 * AppTestBase: the pin popup, the charge point details panel, place search, the parked car, the
 * heads-up widget, my location and driving directions. Each test first calls open or openWithPins,
 * which set the shared activity and map fields that every helper reads. Taps go through simulated
 * map clicks, touch events on the popup window or performClick, with the main looper idled around
 * them so posted UI work has run. Results are read back from the stored car position, the camera
 * position, the overlay panels in the map container and the intents the activity started.
 */
package com.talvabex.charge.map;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.talvabex.charge.AppTestBase;
import com.talvabex.charge.PrefManager;
import com.talvabex.charge.R;
import com.talvabex.charge.TestUsers;
import com.talvabex.charge.map.dialog.PoiInfoProgressDialog;
import com.talvabex.charge.map.info.InfoView;
import com.talvabex.charge.map.ui.CarPositionInfoView;
import com.talvabex.charge.map.ui.PoiSmartDialog;
import com.talvabex.charge.map.ui.SaveCarView;
import com.talvabex.charge.payment.ChargeInfoActivity;
import com.talvabex.charge.payment.ChargePayActivity;
import com.talvabex.charge.payment.ChargeTransactionInfo;
import com.talvabex.charge.payment.ChargeTransactionStatusType;
import com.talvabex.charge.providers.ProvidersManager;
import com.talvabex.charge.service.ChargeUpdateService;
import com.talvabex.charge.service.UpdateStatus;
import com.talvabex.shared.entity.PoiInfo;
import com.talvabex.shared.utils.GsonParceler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.URI;

import de.greenrobot.event.EventBus;

import static com.talvabex.charge.map.MapTestSupport.fix;
import static com.talvabex.charge.map.MapTestSupport.locationManager;
import static com.talvabex.charge.map.MapTestSupport.openMap;
import static com.talvabex.charge.map.MapTestSupport.poiMarker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pin popup, charge point details, place search, car position, HUD, my location and directions. */
public class MapDetailsTest extends AppTestBase {
    /**
     * HAMBURG is only a camera target for loading the pins, RATHAUSMARKT is where point 101 lies
     * as the tests assert, and PARKED is an empty spot used for long presses.
     */
    private static final LatLng HAMBURG = new LatLng(53.6, 10.05);
    private static final LatLng RATHAUSMARKT = new LatLng(53.5503, 9.993);
    private static final LatLng PARKED = new LatLng(53.58, 10.0);

    /**
     * Used for string resources, granting permissions and saving a charge transaction before the
     * map opens.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ChargeMapActivity activity;
    private GoogleMap map;

    /**
     * JUnit runs this after the base class's setup, so the provider is chosen and a user
     * registered on the test server before any map opens.
     */
    @Before
    public void chooseProviderAndRegister() {
        ProvidersManager.getInstance().setSelectedEnergyProvider(ProvidersManager.getProvider("Hamburg"));
        TestUsers.register(server);
    }

    /** A pin tap opens the popup; it saves the car there, opens the details and goes to payment. */
    @Test
    public void pinPopupSavesCarOpensDetailsAndPays() {
        // Waits until point 101 has its own pin and all eight points have a column state, so the
        // popup has a marker to open from.
        openWithPins();
        // The car action stores the pin's location as the car position and closes the popup, which
        // the next line checks through the popup's fragment tag.
        smartAction(101, R.id.ic_smart_car);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PoiSmartDialog.class.getSimpleName()));
        assertEquals(RATHAUSMARKT, PrefManager.getInstance().getMyCarPosition());
        // carMarker finds the car by its info-window title, so this also checks that a new marker
        // was drawn at the saved spot.
        assertEquals(RATHAUSMARKT, carMarker().getPosition());

        smartAction(101, R.id.ic_smart_info);
        assertTrue(text(overlay(InfoView.class), R.id.text_name).contains("Rathausmarkt"));

        // Paying from the popup names no column, so the payment intent carries -1 as its column
        // id, and the point travels wrapped by GsonParceler.
        smartAction(101, R.id.ic_smart_pay);
        Intent payment = nextPayment();
        assertEquals(-1, payment.getIntExtra("EXTRA_CHARGE_COULMN_ID", 0));
        assertEquals(101, ((PoiInfo) GsonParceler.instance().unwrap(payment.getParcelableExtra("EXTRA_POI_INFO"))).poiLocationId);
    }

    /**
     * The details load from the server, a load error offers reload; pay loads the point once
     * (progress dialog) and then pays from the cache, a column tap with that column.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailsLoadWithColumnsReloadAfterErrorAndPayFromTheCache() throws Exception {
        openWithPins();
        // The port is kept so the server can come back on the same address the app already uses.
        int port = new URI(server.url()).getPort();
        // With the server down the details request fails and a snackbar offers reload; the restart
        // is in finally so a failed wait cannot leave the server stopped.
        server.stop();
        try {
            smartAction(101, R.id.ic_smart_info);
            waitFor(() -> activity.findViewById(R.id.snackbar_action) != null);
        } finally {
            server.start(port);
        }
        // The snackbar's action repeats the details request, which now reaches the restarted
        // server.
        click(activity.findViewById(R.id.snackbar_action));
        InfoView info = overlay(InfoView.class);
        // The additional container only becomes visible once the details have arrived, so this
        // waits for the load.
        waitFor(() -> info.findViewById(R.id.additional_container).getVisibility() == View.VISIBLE);
        assertEquals("Rathausmarkt 1", text(info, R.id.text_address));
        assertEquals("3.60 € per hour", text(info, R.id.text_price));
        // The list is measured and laid out by hand so that view holders exist for row() to find.
        RecyclerView columns = laidOut(info.findViewById(R.id.recyclerView));
        assertEquals(2, columns.getAdapter().getItemCount());
        assertEquals("(Type 2 / 22kW / AC)", text(row(columns, 0), R.id.text_type));
        // On a 1080 px wide screen each of the two columns' plug text fits its half-width cell on one line.
        assertEquals(1, ((TextView) row(columns, 0).findViewById(R.id.text_type)).getLineCount());
        // Column 0 is occupied and column 1 free, which later tests rely on when column 1 is
        // tapped.
        assertEquals(app.getString(R.string.charge_col_status_occupied), text(row(columns, 0), R.id.text_status));
        assertEquals(app.getString(R.string.charge_col_status_free), text(row(columns, 1), R.id.text_status));

        // Tapping the panel's header centres the point at zoom 17.
        click(info.findViewById(R.id.info_container));
        assertTrue(cameraAt(RATHAUSMARKT, 17));

        // Idling first lets the panel finish its posted work before the pay tap.
        ShadowLooper.idleMainLooper();
        // With no cached point info, pay first loads it and shows the progress dialog;
        // executePendingTransactions makes the dialog's fragment findable by tag.
        info.findViewById(R.id.btn_pay).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PoiInfoProgressDialog.class.getSimpleName()));
        // Paying from the button still names no column, so the id is -1.
        assertEquals(-1, nextPayment().getIntExtra("EXTRA_CHARGE_COULMN_ID", 0));

        // The point info is now cached, so a column tap starts payment at once with that column's
        // id, 1012, without waiting for a load.
        click(row(columns, 1));
        Intent cached = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(1012, cached.getIntExtra("EXTRA_CHARGE_COULMN_ID", 0));

        // The details panel's save button stores the point's location as the car position.
        click(info.findViewById(R.id.btn_save_car));
        assertEquals(RATHAUSMARKT, PrefManager.getInstance().getMyCarPosition());
    }

    /** Typing gives the server's suggestions; choosing one or submitting the text moves the camera there. */
    @Test
    public void placeSearchSuggestsAndMovesTheCamera() throws Exception {
        open();
        // The toolbar search button first reveals the input field.
        click(activity.findViewById(R.id.btn_toolbar_search));
        AutoCompleteTextView input = activity.findViewById(R.id.edit_toolbar_search_input);
        input.setText("Stadtpark");
        // Suggestions come from the server asynchronously, so this waits until the adapter holds
        // the single expected match.
        waitFor(() -> input.getAdapter().getCount() == 1);
        assertEquals("Stadtpark, Hamburg, Deutschland", input.getAdapter().getItem(0).toString());

        input.showDropDown();
        // The dropdown's list is held in AutoCompleteTextView's private popup field, read here by
        // reflection so a row can be clicked.
        ListView dropDown = ((ListPopupWindow) field(AutoCompleteTextView.class, "mPopup").get(input)).getListView();
        dropDown.performItemClick(dropDown.getAdapter().getView(0, null, dropDown), 0, 0);
        // Choosing a suggestion moves the camera to its place at zoom 15 and hides the input.
        waitFor(() -> cameraAt(new LatLng(53.5963, 10.0227), 15));
        assertEquals(View.GONE, input.getVisibility());

        click(activity.findViewById(R.id.btn_toolbar_search));
        input.setText("Flughafen Hamburg");
        // A second tap on the search button with text in the field submits that text instead of
        // hiding the field.
        click(activity.findViewById(R.id.btn_toolbar_search));
        waitFor(() -> cameraAt(new LatLng(53.6304, 9.9882), 15));

        // a second address sent before the first is found wins
        click(activity.findViewById(R.id.btn_toolbar_search));
        input.setText("Rathausmarkt");
        // The keyboard's done action submits the text just as the search button does.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        input.setText("Stadtpark");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The camera ends at Stadtpark, the later of the two requests, whatever order the answers
        // arrive in.
        waitFor(() -> cameraAt(new LatLng(53.5963, 10.0227), 15));
    }

    /**
     * A long press offers to park there; the car is stored and marked; its panel zooms to it and
     * removes it; the HUD's "my car" zooms to it.
     */
    @Test
    public void longPressSavesTheCarAndItsPanelZoomsAndRemovesIt() {
        open();
        // A long press on the map shows the save car panel for that spot.
        map.longClickMap(PARKED);
        click(overlay(SaveCarView.class).findViewById(R.id.btn_save_car));
        assertEquals(PARKED, PrefManager.getInstance().getMyCarPosition());
        Marker car = carMarker();
        assertEquals(PARKED, car.getPosition());
        // Exactly one marker sits at the parked spot, so saving does not draw a second car.
        assertEquals(1, map.getMarkers().stream().filter(marker -> marker.getPosition().equals(PARKED)).count());

        // The camera is moved away first so the zoom to 17 can only come from the button.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(HAMBURG, 10));
        click(activity.findViewById(R.id.park_widget).findViewById(R.id.btn_my_car));
        assertTrue(cameraAt(PARKED, 17));

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(HAMBURG, 10));
        // Tapping the car marker shows the car position panel.
        map.clickMarker(car);
        CarPositionInfoView panel = overlay(CarPositionInfoView.class);
        click(panel.findViewById(R.id.info_container));
        assertTrue(cameraAt(PARKED, 17));

        // Removing clears the stored position and the car marker together.
        click(panel.findViewById(R.id.btn_remove));
        assertNull(PrefManager.getInstance().getMyCarPosition());
        assertNull(carMarker());
    }

    /**
     * The HUD shows the stored charging session and its status, opens the charging status,
     * goes to the last charging location, and to the closest point once there is a fix.
     */
    @Test
    public void hudShowsTheActiveChargingAndFindsClosestAndLastLocation() {
        // The pending transaction is saved before the map opens, since the widget reads the stored
        // session when the screen starts.
        ChargeTransactionInfo charging = ChargeTransactionInfo.createNewPendingInfo(5001, 101, "Rathausmarkt", "Hamburg",
                "Rathausmarkt 1", RATHAUSMARKT.latitude, RATHAUSMARKT.longitude);
        charging.save(app);
        // The permission and an enabled GPS provider are needed before opening so the map can take
        // location fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        openWithPins();
        View hud = activity.findViewById(R.id.park_widget);
        // The widget's title is the city and the point name joined by " / ".
        assertEquals("Hamburg / Rathausmarkt", text(hud, R.id.active_charging_title));
        assertEquals(app.getString(R.string.map_current_tran_pending), text(hud, R.id.active_charging_status));
        // An open pending session makes the screen start the charge update service.
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(service -> service.getComponent().getClassName().equals(ChargeUpdateService.class.getName())));

        // The new status is saved first, then an UpdateStatus event is posted; the widget shows it
        // without the looper being idled.
        charging.updateStatus(0, "1234", 0, null, null, ChargeTransactionStatusType.ACTIVE);
        charging.save(app);
        EventBus.getDefault().post(new UpdateStatus());
        assertEquals(app.getString(R.string.map_current_tran_active), text(hud, R.id.active_charging_status));

        // The open button starts the charging status screen.
        click(hud.findViewById(R.id.btn_open_charge));
        assertEquals(ChargeInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The last parking button goes to the stored session's point at zoom 17.
        click(hud.findViewById(R.id.btn_last_parking));
        assertTrue(cameraAt(RATHAUSMARKT, 17));

        // Without a fix the closest point is unknown and the camera stays.
        click(hud.findViewById(R.id.btn_closest_parking));
        ShadowLooper.idleMainLooper();
        assertTrue(cameraAt(RATHAUSMARKT, 17));

        // With a fix at 53.552, 9.936 the closest point is expected at 53.552, 9.935.
        locationManager().simulateLocation(fix(53.552, 9.936));
        ShadowLooper.idleMainLooper();
        click(hud.findViewById(R.id.btn_closest_parking));
        // Finding the closest point finishes later, hence the wait.
        waitFor(() -> cameraAt(new LatLng(53.552, 9.935), 17));
    }

    /** Fixes reach the map; my location zooms there, or asks for the permission or the location settings. */
    @Test
    public void myLocationFollowsFixesAndAsksToEnableLocation() {
        // The map opens without the location permission, so the first my location tap has to ask
        // for it.
        open();
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(activity.findViewById(R.id.btn_my_location));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Both grant results are 0, which is PackageManager.PERMISSION_GRANTED, matching the
        // permission just granted to the app.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        locationManager().simulateLocation(fix(53.57, 10.01));
        ShadowLooper.idleMainLooper();
        // The fix must reach the activity unchanged, so the latitude is compared with no
        // tolerance.
        assertEquals(53.57, activity.getLastLocation().getLatitude(), 0);
        assertTrue(map.isMyLocationEnabled());
        click(activity.findViewById(R.id.btn_my_location));
        // My location zooms to 16, one step less than the pin and car actions.
        assertTrue(cameraAt(new LatLng(53.57, 10.01), 16));

        // With GPS off a tap asks for the location settings instead of zooming.
        locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(activity.findViewById(R.id.btn_my_location));
        Intent settings;
        // Other activities started for result are skipped until the location settings intent is
        // taken.
        do {
            settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (!Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(settings.getAction()));
    }

    /** The popup, the details and the car panel and marker start driving directions to their target. */
    @Test
    public void navigateButtonsStartDrivingDirections() {
        openWithPins();
        // A driving directions address built from the point's latitude and longitude.
        String toPoi = "https://maps.google.com/maps?dirflg=d&daddr=53.5503,9.993";
        smartAction(101, R.id.btn_smart_navigate);
        assertEquals(toPoi, nextDirections());
        // Unlike the car action, navigating leaves the popup open.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PoiSmartDialog.class.getSimpleName()));

        smartAction(101, R.id.ic_smart_info);
        click(overlay(InfoView.class).findViewById(R.id.btn_directions));
        assertEquals(toPoi, nextDirections());

        String toCar = "https://maps.google.com/maps?dirflg=d&daddr=53.58,10.0";
        map.longClickMap(PARKED);
        click(overlay(SaveCarView.class).findViewById(R.id.btn_save_car));
        map.clickMarker(carMarker());
        click(overlay(CarPositionInfoView.class).findViewById(R.id.btn_directions));
        assertEquals(toCar, nextDirections());
        // Tapping the car marker's info window also starts directions to the car.
        map.clickInfoWindow(carMarker());
        assertEquals(toCar, nextDirections());
    }

    /**
     * Sets the activity and map fields every helper reads, so it has to run before them.
     */
    private void open() {
        activity = openMap();
        map = MapTestSupport.map(activity);
    }

    private void openWithPins() {
        open();
        // Zoom 17 shows each point as its own pin rather than a cluster.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(HAMBURG, 17));
        // Eight column states means all test points have theirs, so pin colours and pay buttons
        // are final.
        waitFor(() -> poiMarker(map, 101) != null && activity.mapScreenPresenter.getColumnStateCache().size() == 8);
    }

    /** Taps the point's pin, then its popup's window where the button lies, as a finger would. */
    private void smartAction(int poiId, int button) {
        map.clickMarker(poiMarker(map, poiId));
        // The popup is shown through posted work, so the looper runs before it is looked up.
        ShadowLooper.idleMainLooper();
        DialogFragment popup = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(PoiSmartDialog.class.getSimpleName());
        View window = popup.getDialog().getWindow().getDecorView();
        View target = window.findViewById(button);
        int[] place = new int[2];
        target.getLocationInWindow(place);
        // The tap lands at the button's centre in window coordinates, e.g. a button at x 100 with
        // width 48 is hit at 124.
        float x = place[0] + target.getWidth() / 2f;
        float y = place[1] + target.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap the window routes to whichever
        // view lies there.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the button posted, such as closing the popup or opening a panel.
        ShadowLooper.idleMainLooper();
    }

    /** A tap; the looper runs before and after, as the bound buttons take one tap per main loop pass. */
    private static void click(View view) {
        ShadowLooper.idleMainLooper();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The shown overlay panel of that class in the map's container. */
    private <T extends View> T overlay(Class<T> type) {
        // Idling first lets a panel added by posted work appear; searching from the last child
        // finds the most recently added one.
        ShadowLooper.idleMainLooper();
        ViewGroup container = activity.findViewById(R.id.container);
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(container.getChildAt(i))) {
                return type.cast(container.getChildAt(i));
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private boolean cameraAt(LatLng target, float zoom) {
        CameraPosition camera = map.getCameraPosition();
        // Exact equality works because every camera move here sets the target and zoom to exact
        // values.
        return camera.target.equals(target) && camera.zoom == zoom;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // setAccessible lets the test read private framework fields.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * The car is told apart from pins only by its info-window title; null means no car is drawn,
     * as the removal test expects.
     */
    private Marker carMarker() {
        for (Marker marker : map.getMarkers()) {
            if (app.getString(R.string.map_my_car_info_window_title).equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    private Intent nextPayment() {
        // Payment may start only after a load finishes, so this waits for it before taking the
        // intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent payment = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChargePayActivity.class.getName(), payment.getComponent().getClassName());
        return payment;
    }

    private String nextDirections() {
        // Directions must already have started when the click returns, since nothing waits here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // 1080 px is the width the xxhdpi 360dp configuration gives (360 times 3), so line counts
        // match that screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Only positions bound by a layout pass have a view holder here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
