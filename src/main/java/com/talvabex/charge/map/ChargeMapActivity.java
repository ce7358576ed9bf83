/*
 * Hosts the charging map screen: it waits for the GoogleMap to arrive asynchronously, queues
 * MapJob callbacks issued before the map exists and runs them in onMapReady. It passes marker
 * clicks and camera-idle events on to listeners that other components register through the
 * MapController methods. The camera position is recorded on each idle event, saved into the
 * instance state and restored when the map next becomes ready. GPS fixes from LocationUtilFragment
 * update the last location and switch on the my-location layer. If no energy provider is selected
 * at creation, the screen opens provider selection and finishes.
 */
package com.talvabex.charge.map;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.talvabex.charge.BaseChargeActivity;
import com.talvabex.charge.MyApplication;
import com.talvabex.charge.R;
import com.talvabex.charge.map.MapController.MapJob;
import com.talvabex.charge.map.screen.MapScreenPresenter;
import com.talvabex.charge.map.screen.MapScreenView;
import com.talvabex.charge.map.ui.HudPresenter;
import com.talvabex.charge.payment.ChargeInfoActivity;
import com.talvabex.charge.payment.ChargePayActivity;
import com.talvabex.charge.providers.EnergyProviderSelectionActivity;
import com.talvabex.charge.providers.ProvidersManager;
import com.talvabex.shared.GuiUtils;
import com.talvabex.shared.PermissionManager;
import com.talvabex.shared.entity.PoiInfo;
import com.talvabex.shared.utils.GsonParceler;
import com.talvabex.shared.utils.LocationUtils;
import com.talvabex.shared.widgets.LocationUtilFragment;
import com.talvabex.shared.widgets.LocationUtilFragment.OnGpsLocationCallback;

import dagger.utils.DaggerService;

import java.util.HashSet;

import javax.inject.Inject;

import timber.log.Timber;

public class ChargeMapActivity extends BaseChargeActivity
    implements OnMapReadyCallback, OnMarkerClickListener,
    OnCameraIdleListener, MapController, OnGpsLocationCallback {

    /**
     * Intent extra holding a LatLng; onNewIntent zooms the camera to it at POI_ZOOM.
     */
    public static final String EXTRA_ZOOM_LOCATION = "EXTRA_ZOOM_LOCATION";
    /**
     * Bundle key for the camera position, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String EXTRA_CAMERA_POSITION = "EXTRA_CAMERA_POSITION";
    /**
     * Null until onMapReady; map access elsewhere either checks it or goes through handleMapJob.
     */
    GoogleMap googleMap;
    /**
     * Polled in turn by onMarkerClick; as a HashSet it keeps one entry per listener, and the
     * polling order is not defined.
     */
    HashSet<OnMarkerClickListener> mOnMarkerClickListeners = new HashSet<>();
    /**
     * Each listener here is notified after every camera idle event, once the position has been
     * recorded.
     */
    HashSet<OnCameraIdleListener> mOnCameraChangeListener = new HashSet<>();

    @Inject MapScreenPresenter mapScreenPresenter;
    @BindView(R.id.root) MapScreenView vScreen;
    @Inject HudPresenter mHudPresenter;
    private static final int REQUEST_CODE_LOCATION = 2;
    /**
     * Request code for the payment screen; onActivityResult pairs it with
     * ChargeInfoActivity.RESULT_CODE_FOR_PAYMENT.
     */
    public static final int REQUEST_CODE_FOR_PAYMENT = 4000;

    /**
     * Jobs submitted before the map is ready, run and cleared in onMapReady; adding the same job
     * instance twice runs it once.
     */
    private HashSet<MapJob> mapJobs = new HashSet<>();
    /**
     * Position from the last idle event or from restored state; onMapReady prefers it over any
     * location when placing the camera.
     */
    CameraPosition mSavedCameraPosition;
    /**
     * Latest GPS fix, null until onGpsLocation is first called.
     */
    Location mLastLocation;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mapScreenPresenter and mHudPresenter from the MapComponent found for this
        // activity.
        DaggerService.<MapComponent>from(this).inject(this);
        setContentView(R.layout.map_screen);
        ButterKnife.bind(this);
        // Kept so that onMapReady, which runs later, can move the camera back to where it was.
        if (savedInstanceState != null) {
            mSavedCameraPosition = savedInstanceState.getParcelable(EXTRA_CAMERA_POSITION);
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called back later; until then googleMap stays null and map jobs are
        // queued.
        mapFragment.getMapAsync(this);

        // Added only on first creation, because after recreation the fragment manager restores the
        // fragment under the same tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(new LocationUtilFragment(), LocationUtilFragment.class.getSimpleName())
                    .commitAllowingStateLoss();

        }

        // chooseEnergyProvider opens the selection screen and finishes this activity.
        if (!ProvidersManager.getInstance().isEnergyProviderSelected()) {
            chooseEnergyProvider();
        }
    }

    /**
     * Builds the scope component from the application component; createActivityComponent then
     * takes the map activity component from it.
     */
    @Nullable @Override public Object createMortarComponent() {
        return DaggerMapMortarComponent.builder()
            .chargeComponent(MyApplication.getInstance().component())
            .build();
    }

    @Nullable @Override public Object createActivityComponent(Object mortarComponent) {
        return ((MapMortarComponent) mortarComponent).mapActivityComponent();
    }

    @Override protected void onNewIntent(Intent intent) {
        // The zoom goes through handleMapJob, so it applies at once if the map exists and
        // otherwise waits for onMapReady.
        if (intent.hasExtra(EXTRA_ZOOM_LOCATION)) {
            final LatLng position = ((LatLng) intent.getExtras().get(EXTRA_ZOOM_LOCATION));
            handleMapJob(new MapJob() {
                @Override public void handle(@NonNull GoogleMap map) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, MapConsts.POI_ZOOM));
                }
            });
        }
    }

    /**
     * Back first closes the menu, then lets the presenter consume it; the activity handles back
     * itself only when neither does.
     */
    @Override public void onBackPressed() {
        if (vScreen.isMenuShowing()) {
            vScreen.hideMenu();
        } else if (!mapScreenPresenter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override protected void onStart() {
        super.onStart();
        mapScreenPresenter.onStart();
        mHudPresenter.onStart();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the position from the latest idle event or the restored one; it is null if the
        // map never settled.
        outState.putParcelable(EXTRA_CAMERA_POSITION, mSavedCameraPosition);
    }

    @Override protected void onDestroy() {
        // setMyLocationEnabled requires location permission, so the layer is switched off only
        // while permission is still granted.
        if (googleMap != null && PermissionManager.locationAllowed(this)) {
            googleMap.setMyLocationEnabled(false);
        }
        super.onDestroy();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the location fragment first, whatever the payment check below
        // decides.
        LocationUtilFragment.onActivityResult(getSupportFragmentManager(),
            LocationUtilFragment.class.getSimpleName(), requestCode, resultCode, data);
        // A matching payment result calls showMapHud(false) on the presenter.
        if (requestCode == REQUEST_CODE_FOR_PAYMENT && resultCode == ChargeInfoActivity.RESULT_CODE_FOR_PAYMENT) {
            mapScreenPresenter.showMapHud(false);
        }
    }

    @Override public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setCompassEnabled(false);
        // Camera priority: saved position, then the closest-POI branch, then the last GPS fix at
        // MY_LOCATION_ZOOM, then the initial position. After a rotation, for example, the saved
        // view comes back regardless of location.
        if (mSavedCameraPosition != null) {
            Timber.d("Moving camera to saved camera position");
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(mSavedCameraPosition));
        } else if (mLastLocation != null
            && mapScreenPresenter.getDisplayPois() != null
            && mapScreenPresenter.findClosestPoi(true)) {

            // Short-circuit evaluation means findClosestPoi(true) is called only when a location
            // and displayed POIs both exist; when it returns true, the camera starts at the
            // initial position.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapConsts.InitalPosition, MapConsts.InitialZoom));
            Timber.d("Moving camera to (MapConsts.InitalPosition) " + MapConsts.InitalPosition);
            Timber.d("Find closest poi action scheduled");
        } else if (mLastLocation != null) {
            Timber.d("Moving camera to (mLastLocation)" + mLastLocation);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LocationUtils.toLatLng(mLastLocation), MapConsts.MY_LOCATION_ZOOM));
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapConsts.InitalPosition, MapConsts.InitialZoom));
            Timber.d("Moving camera to (MapConsts.InitalPosition) " + MapConsts.InitalPosition);
        }
        // From here marker clicks and camera idle events reach this activity, which forwards them
        // to registered listeners.
        this.googleMap.setOnMarkerClickListener(this);
        this.googleMap.setOnCameraIdleListener(this);
        this.googleMap.getUiSettings().setMapToolbarEnabled(false);
        // Jobs run in set order, not submission order; clearing the set ensures each queued job
        // runs only once.
        if (mapJobs.size() > 0) {
            for (MapJob job : mapJobs) {
                job.handle(this.googleMap);
            }
            mapJobs.clear();
        }
        // Vertical padding comes from the map_padding dimension; horizontal padding is 5 dp on
        // each side.
        int paddingPx = (int) getResources().getDimension(R.dimen.map_padding);
        googleMap.setPadding(GuiUtils.dpToPx(5), paddingPx, GuiUtils.dpToPx(5), paddingPx);
    }

    /**
     * Returns null before onMapReady.
     */
    @Override public GoogleMap map() {
        return this.googleMap;
    }

    /**
     * A non-null map runs the job before this returns; otherwise the job is deferred, so callers
     * cannot assume it has run.
     */
    @Override public void handleMapJob(MapJob job) {
        if (googleMap != null) {
            job.handle(googleMap);
        } else {
            Timber.d("Map was not ready, adding job to list");
            mapJobs.add(job);
        }
    }

    /**
     * Null until the first GPS fix.
     */
    @Override public Location getLastLocation() {
        return mLastLocation;
    }

    @Override public void registerMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListeners.add(listener);
    }

    @Override public void unregisterMarkerClickListener(OnMarkerClickListener listener) {
        if (mOnMarkerClickListeners.contains(listener)) {
            mOnMarkerClickListeners.remove(listener);
        }
    }

    @Override public void registerOnCameraChangeListener(OnCameraIdleListener listener) {
        mOnCameraChangeListener.add(listener);
    }

    @Override public void unregisterOnCameraChangeListener(
        OnCameraIdleListener listener) {
        if (mOnCameraChangeListener.contains(listener)) {
            mOnCameraChangeListener.remove(listener);
        }
    }

    /**
     * Stops at the first listener that returns true and reports the click as consumed; returning
     * false leaves the map's default marker behaviour in place.
     */
    @Override public boolean onMarkerClick(Marker marker) {
        for (OnMarkerClickListener listener : this.mOnMarkerClickListeners) {
            if (listener.onMarkerClick(marker)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the settled position for onSaveInstanceState, then notifies each registered listener.
     */
    @Override public void onCameraIdle() {
        if (this.map() != null) {
            this.mSavedCameraPosition = this.map().getCameraPosition();
        }
        for (OnCameraIdleListener listener : mOnCameraChangeListener) {
            listener.onCameraIdle();
        }
    }

    /**
     * The POI is wrapped by GsonParceler; the outcome returns to onActivityResult under
     * REQUEST_CODE_FOR_PAYMENT.
     */
    public void openPaymentScreen(PoiInfo poi, int chargeColumnId) {
        Intent intent = new Intent(this, ChargePayActivity.class);
        intent.putExtra("EXTRA_CHARGE_COULMN_ID", chargeColumnId);
        intent.putExtra("EXTRA_POI_INFO", GsonParceler.instance().wrap(poi));
        startActivityForResult(intent, REQUEST_CODE_FOR_PAYMENT);
    }

    /**
     * The fix is stored even before the map is ready, so onMapReady can use it. The my-location
     * layer is enabled only when the map exists, the layer is off, and fine or coarse permission
     * is granted.
     */
    @Override public void onGpsLocation(@NonNull Location location) {
        mLastLocation = location;
        if (googleMap != null && !googleMap.isMyLocationEnabled()) {
            if (ActivityCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

                googleMap.setMyLocationEnabled(true);
                return;
            }
        }
    }

    /**
     * Because of finish, pressing back in provider selection does not return to this instance.
     */
    public void chooseEnergyProvider() {
        startActivity(new Intent(getBaseContext(),EnergyProviderSelectionActivity.class));
        finish();
    }
}
