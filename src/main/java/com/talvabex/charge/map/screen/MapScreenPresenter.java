/*
 * Drives the charging-station map screen: it loads POIs through a reusable Rx observable from
 * chargeProvider, filters them by the filter presenter's FilterData and a per-location
 * column-state cache, and draws the result through a PoiManager that is built against the current
 * GoogleMap inside MapController map jobs. Column states come from TraviPayService at most once
 * per minute; each new cache triggers addToMap again so the markers and the only-free filter use
 * fresh states. onLoad and onSave restore and persist panel visibility and progress flags. Rx work
 * lives in a CompositeSubscription that onSave unsubscribes and onStart or onLoad replaces.
 * Long-press car saving, the closest-POI search and payment opening also run through here.
 */
package com.talvabex.charge.map.screen;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.talvabex.charge.PrefManager;
import com.talvabex.charge.R;
import com.talvabex.charge.map.ChargeMapActivity;
import com.talvabex.charge.map.ChargePoi;
import com.talvabex.charge.map.MapConsts;
import com.talvabex.charge.map.MapController;
import com.talvabex.charge.map.PoiManager;
import com.talvabex.charge.map.data.ChargingPoiState;
import com.talvabex.charge.map.data.ColumnStateCache;
import com.talvabex.charge.map.data.PoiMemoryCache;
import com.talvabex.charge.map.dialog.PoiInfoProgressDialog;
import com.talvabex.charge.map.info.InfoView;
import com.talvabex.charge.map.list.ListScreen;
import com.talvabex.charge.map.ui.CarPositionInfoView;
import com.talvabex.charge.map.ui.HudView;
import com.talvabex.charge.map.ui.PoiSmartDialog;
import com.talvabex.charge.map.ui.SaveCarView;
import com.talvabex.charge.menu.FilterData;
import com.talvabex.charge.menu.MapFilterViewPresenter;
import com.talvabex.charge.payment.ChargeTransactionInfo;
import com.talvabex.charge.service.ChargeDataResponse;
import com.talvabex.charge.service.WsChargeProvider;
import com.talvabex.shared.GuiUtils;
import com.talvabex.shared.di.MortarScope;
import com.talvabex.shared.entity.ChargeColumn;
import com.talvabex.shared.entity.PoiInfo;
import com.talvabex.shared.utils.GsonHelper;
import com.talvabex.shared.utils.LocationUtils;
import com.talvabex.shared.widgets.LocationUtilFragment;
import com.talvabex.shared.ws.TraviPayService;
import com.talvabex.shared.ws.WsResponseWrapper;
import com.talvabex.shared.ws.charge.ColumnStatusEntry;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import mortar.MortarPresenter;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import rx.utils.RetryObservable;

import timber.log.Timber;

/**
 * Mortar-scoped, so the instance and its fields (mPois, mSelectedPoi, flags) outlive view
 * recreation, and each new view goes through onLoad again. The map listeners it implements are
 * attached in onLoad and addToMap.
 */
@MortarScope
public class MapScreenPresenter extends MortarPresenter<MapScreenView>
        implements ClusterManager.OnClusterItemClickListener<ChargePoi>,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLongClickListener,
        GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnMarkerClickListener {

    @Inject WsChargeProvider chargeProvider;
    @Inject TraviPayService mTraviPayService;
    Application application;
    @Inject MapFilterViewPresenter mMapFilterViewPresenter;
    /**
     * Lazy, so the LocationManager is only resolved when zoomToMyLocation first calls get().
     */
    @Inject Lazy<LocationManager> locationManager;
    @Inject PoiMemoryCache mPoiMemoryCache;

    private static final String EXTRA_LIST_VISIBLE = "EXTRA_LIST_VISIBLE";
    private static final String EXTRA_POI_INFO_VISIBLE = "EXTRA_POI_INFO_VISIBLE";
    private static final String EXTRA_FIND_MY_CAR_VISIBLE = "EXTRA_FIND_MY_CAR_VISIBLE";
    private static final String EXTRA_LIST_FETCHED = "EXTRA_LIST_FETCHED";
    /**
     * One minute in milliseconds; loadPoiStates skips the network while mColumnStateCacheMilis
     * plus this is still in the future.
     */
    private static final long COLUMN_STATE_CACHE_EXPIRY = 60000;
    private static final String EXTRA_FIRST_CLOSEST_SEARCH_ALREADY_MADE = "EXTRA_FIRST_CLOSEST_SEARCH_ALREADY_MADE";

    //POI management
    PoiManager mPoiManager;
    //current selected poi
    private ChargePoi mSelectedPoi;
    /**
     * When non-null, openInfoWindow retitles it and shows its info window; cleanResources clears
     * it together with the PoiManager.
     */
    Marker mCurrentPoiMarker;
    //My car position marker
    private Marker mCarMarker;
    /**
     * Draggable marker placed by a long press; saveCarPosition() reads its current position and
     * turns it into the saved car marker.
     */
    Marker mCarMarkerTemp;
    /**
     * Replaced in onLoad and onStart after an unsubscribe, because an unsubscribed RxJava
     * CompositeSubscription immediately unsubscribes anything added to it later.
     */
    CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Kept so onStart can tell that a POI load was cut off by onSave's unsubscribe.
     */
    Subscription mPoiLoadSubscription;
    private Subscription mClosestPoiSubscription;
    Subscription mPoiStateSubscription;
    /**
     * Starts empty, so no POI counts as occupied until the first status load replaces it as a
     * whole.
     */
    ColumnStateCache mColumnStateCache = new ColumnStateCache();
    /**
     * The in-flight POI load; it is non-null only from its creation in fetchPois until onCompleted
     * or onError clears it, which lets onStart resubscribe to an interrupted load.
     */
    Observable<ChargeDataResponse> observable;


    /**
     * Unfiltered list from the last POI response; filtering always starts again from it.
     */
    List<ChargePoi> mPois;
    /**
     * Filtered subset rebuilt by every addToMap; null until the first successful call.
     */
    List<ChargePoi> mDisplayPois;
    /**
     * Last long-pressed point, used to reopen SaveCarView when the state is restored.
     */
    private LatLng mLastSaveMyCarPosition;
    /**
     * Column chosen for the latest openPayment call; -1 when no column was given.
     */
    public int lastChargingColumnId;
    /**
     * True once a POI load completed; onLoad then redraws from mPois instead of fetching again.
     */
    private boolean mListFetched;
    /**
     * Set by the first successful findClosestPoi and persisted, so the automatic camera jump
     * happens once per screen and not on every redraw.
     */
    private boolean mIsFirstClosestPoiAlreadyMade;

    @Inject
    public MapScreenPresenter(Application application) {
        this.application = application;
        Timber.d("New mapscreen presenter > " + (application != null));
    }

    public ColumnStateCache getColumnStateCache() {
        return mColumnStateCache;
    }

    public List<ChargePoi> getDisplayPois() {
        return mDisplayPois;
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);

        //bundle and info window control
        if (savedInstanceState != null) {
            // A valid stored payment blocks reopening the POI info panel, so restoring the screen
            // doesn't cover the payment flow.
            ChargeTransactionInfo info = ChargeTransactionInfo.load(getView().getContext());
            boolean hasActivePayment = info != null && info.isValid();

            if (savedInstanceState.getBoolean(EXTRA_LIST_VISIBLE, false)) {
                getView().show(ListScreen.class, null, false);
            }
            // mSelectedPoi is still set here after a rotation because the presenter outlives the
            // view.
            if (savedInstanceState.getBoolean(EXTRA_POI_INFO_VISIBLE, false) && mSelectedPoi != null && !hasActivePayment) {
                getView().show(InfoView.class, mSelectedPoi, false);
            }
            if (savedInstanceState.getBoolean(EXTRA_FIND_MY_CAR_VISIBLE, false) && mLastSaveMyCarPosition != null) {
                getView().show(SaveCarView.class, mLastSaveMyCarPosition, false);
            }

            mListFetched = savedInstanceState.getBoolean(EXTRA_LIST_FETCHED, false);
            mIsFirstClosestPoiAlreadyMade = savedInstanceState.getBoolean(EXTRA_FIRST_CLOSEST_SEARCH_ALREADY_MADE, false);
        }

        // Registered so onMarkerClick can intercept the car marker; cleanResources unregisters it.
        MapController mapController = MapController.Extractor.from(getView().getContext());
        mapController.registerMarkerClickListener(this);
        //init new poi manager against new map
        mPoiManager = null;
        //configure map
        mapController.handleMapJob(new MapController.MapJob() {
            @Override
            public void handle(@NonNull GoogleMap googleMap) {
                googleMap.setOnMapClickListener(MapScreenPresenter.this);
                googleMap.setOnMapLongClickListener(MapScreenPresenter.this);
                googleMap.setOnInfoWindowClickListener(MapScreenPresenter.this);
            }
        });

        // Fresh container, since onSave may have unsubscribed the previous one.
        mSubscriptions = new CompositeSubscription();

        Timber.d("onLoad");

        //Try to restore points
        if (mPois != null && mListFetched) {
            // Cached POIs are redrawn with no network call; mPoiManager was just nulled, so
            // addToMap builds a new one against this map. A saved reload widget shows the error
            // dialog again instead of retrying; otherwise the load starts.
            addToMap(mPois);
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("error_dialog", false)) {
            getView().showErrorDialog();
        } else {
            fetchPois();
        }

        // Returns early while the state cache is younger than a minute.
        loadPoiStates();

        // Markers belong to the map instance, so the persisted car position has to be drawn again
        // on every load.
        LatLng carPosition = PrefManager.getInstance().getMyCarPosition();
        if (carPosition != null) {
            MapController.Extractor.from(getView().getContext()).handleMapJob(new MapController.MapJob() {
                @Override
                public void handle(@NonNull GoogleMap googleMap) {
                    addMyCarMarker(googleMap, carPosition);
                }
            });
        }
    }

    @Override
    protected void onSave(Bundle outState) {
        super.onSave(outState);
        Timber.d("onSave");

        if (hasView()) {
            // The error dialog counts as open when the reload widget is attached to a parent.
            outState.putBoolean("error_dialog", getView().vReloadWidget != null && getView().vReloadWidget.getParent() != null);
            outState.putBoolean(EXTRA_LIST_VISIBLE, getView().isListScreenVisible());
            outState.putBoolean(EXTRA_POI_INFO_VISIBLE, getView().isPoiInfoVisible());
            outState.putBoolean(EXTRA_FIND_MY_CAR_VISIBLE, getView().isSaveMyCarVisible());
            outState.putBoolean(EXTRA_LIST_FETCHED, mListFetched);
            outState.putBoolean(EXTRA_FIRST_CLOSEST_SEARCH_ALREADY_MADE, mIsFirstClosestPoiAlreadyMade);
        }

        // Stops all running loads. The observable field is left in place, so onStart can resume an
        // interrupted POI load.
        if(!mSubscriptions.isUnsubscribed()){
            Timber.d("unsubscribe");
            mSubscriptions.unsubscribe();
        }
    }

    @Override
    public void dropView(MapScreenView view) {
        cleanResources();
        super.dropView(view);
    }
    /**
     * Recreates the subscription container if needed, resumes an interrupted POI load and
     * refreshes states (subject to the one-minute cache).
     */
    public void onStart(){
        if(mSubscriptions != null && mSubscriptions.isUnsubscribed()){
            mSubscriptions = new CompositeSubscription();
        }

        // All three conditions mean a load was started and then unsubscribed before onCompleted or
        // onError cleared the observable.
        if(mPoiLoadSubscription != null && mPoiLoadSubscription.isUnsubscribed() && observable != null){
            Timber.d("Rx reatached to " + observable.getClass().getSimpleName());
            fetchPois();
        }

        loadPoiStates();
    }

    public void fetchPois(){
        //reuse a pending observable so a reattached subscription continues it
        if(observable == null)
            observable = chargeProvider.createPoiLoadObservable();

        // The progress bar is switched off only in onCompleted or onError, and only if a view is
        // still attached then.
        getView().progressBar(true);

        mPoiLoadSubscription = observable.subscribe(new Observer<ChargeDataResponse>() {
                @Override
                public void onCompleted() {
                    Timber.d("onCompleted");
                    // Cleared so the next fetch creates a new request instead of resubscribing to
                    // a finished one.
                    observable = null;
                    if(hasView()) {
                        getView().progressBar(false);
                    }
                    // With this true, later onLoad calls redraw from mPois instead of fetching.
                    mListFetched = true;
                }

                @Override
                public void onError(Throwable e) {
                    Timber.d("onError");
                    e.printStackTrace();
                    // mListFetched stays false, so the next fetch creates a new observable.
                    observable = null;
                    if(hasView()) {
                        getView().showErrorDialog();
                        getView().progressBar(false);
                    }
                }

                @Override
                public void onNext(ChargeDataResponse dataResponse) {
                    // Each emission replaces mPois and redraws. The filter is set up from the
                    // response types after the redraw, so this redraw uses the filter that was
                    // current before.
                    addToMap(dataResponse.pois);
                    mMapFilterViewPresenter.setupFilter(dataResponse.currentTypes, dataResponse.types);

                    if(dataResponse.currentTypes != null)
                        Timber.d(GsonHelper.get().toJson(dataResponse.currentTypes));
                    if(dataResponse.types != null)
                        Timber.d(GsonHelper.get().toJson(dataResponse.types));
                }
            });
        mSubscriptions.add(mPoiLoadSubscription);
    }

    /**
     * Reapplies the current filter to the stored list; nothing happens while mPois is still null.
     */
    public void preformFiltering(){
        addToMap(mPois);
    }

    /**
     * Rebuilds mDisplayPois from the given list, refreshes the list screen and the map markers,
     * and retries the first closest-POI search.
     */
    private void addToMap(List<ChargePoi> pois){

        // Returning here keeps a null list from replacing mPois.
        if(getView() == null || pois == null)
            return;

        // Stored before filtering so preformFiltering and loadPoiStates can filter it again later.
        this.mPois = pois;

        mDisplayPois = new ArrayList<>();
        FilterData filterData = mMapFilterViewPresenter.getFilter();
        Timber.d(GsonHelper.get().toJson(filterData));

        // onlyFree hides only POIs whose cached state is OCCUPIED; POIs with UNKNOWN,
        // PARTIALY_FREE or no cached state stay visible.
        for(ChargePoi chargePoi: mPois){
            boolean canDisplay = true;
            //hide occupied pois when only free ones are wanted
            if(filterData.onlyFree){
                ChargingPoiState poiState = mColumnStateCache.get(chargePoi.poiLocationID);
                if(poiState != null && poiState.equals(ChargingPoiState.OCCUPIED))
                    canDisplay = false;
            }

            // POIs with null or empty column arrays skip both type checks, so only the onlyFree
            // rule can hide them.
            if( chargePoi.chargingColumns != null && chargePoi.chargingColumns.length > 0) {
                //has poi a matching current type
                if (canDisplay && filterData.currentTypes.size() > 0) {
                    // An empty type set means no restriction. Otherwise one matching column is
                    // enough. Example: current types {AC} and a POI with AC and DC columns is
                    // kept. The socket check then needs any column with a matching plug, which may
                    // be a different column.
                    canDisplay = false;

                    for (ChargeColumn chargeColumn : chargePoi.chargingColumns) {
                        if (filterData.currentTypes.contains(chargeColumn.currentType)) {
                            canDisplay = true;
                            break;
                        }
                    }
                }

                //has poi a matching socket type
                if (canDisplay && filterData.socketTypes.size() > 0) {
                    canDisplay = false;

                    for (ChargeColumn chargeColumn : chargePoi.chargingColumns) {
                        if (filterData.socketTypes.contains(chargeColumn.plugType)) {
                            canDisplay = true;
                            break;
                        }
                    }
                }
            }



            if(canDisplay){
                mDisplayPois.add(chargePoi);
            }
        }

        if(!hasView()){
            return;
        }

        // The list screen reads getDisplayPois, so it is refreshed after the new subset is built.
        if(getView().isListScreenVisible()){
            getView().getListScreen().refreshData();
        }

        final MapController mapController = MapController.Extractor.from(getView().getContext());
        mapController.handleMapJob(new MapController.MapJob() {
            @Override
            public void handle(@NonNull GoogleMap googleMap) {
                // The PoiManager is built lazily once per map, because onLoad and cleanResources
                // null it. It is registered for marker clicks and camera changes, which
                // cleanResources undoes.
                if (mPoiManager == null) {
                    mPoiManager = new PoiManager(getView().getContext(), googleMap);
                    mapController.registerMarkerClickListener(mPoiManager);
                    mapController.registerOnCameraChangeListener(mPoiManager);
                }
                mPoiManager.showData(mDisplayPois, mColumnStateCache);
                // The cluster item listener is set again on each redraw so clicks on cluster items
                // reach onClusterItemClick.
                mPoiManager.getClusterManager().setOnClusterItemClickListener(MapScreenPresenter.this);
            }
        });

        // Every redraw retries until findClosestPoi finds both displayed POIs and a location.
        if(!mIsFirstClosestPoiAlreadyMade){
            findClosestPoi(true);
        }
    }

    /**
     * Removes any earlier car marker first, so the map holds one at most. Anchor (0.5, 0) places
     * the icon's top centre on the position. The title gives it an info window, and a click on
     * that window starts navigation.
     */
    private void addMyCarMarker(GoogleMap googleMap, LatLng carPosition) {
        removeCarMarker();

        mCarMarker = googleMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mycar_overlay))
                .position(carPosition)
                .draggable(true)
                .title(application.getString(R.string.map_my_car_info_window_title))
                .anchor(0.5f, 0));
    }

    private void removeCarMarker() {
        if (mCarMarker != null) {
            mCarMarker.remove();
        }
        mCarMarker = null;
    }

    /**
     * Needs an attached view for the MapController lookup. Markers and listeners are detached so a
     * later onLoad can start from scratch against a new map.
     */
    void cleanResources(){
        removeCarMarker();
        removeCarTempMarker();

        MapController mapController = MapController.Extractor.from(getView().getContext());
        mapController.unregisterMarkerClickListener(this);
        if(mPoiManager != null) {
            mapController.unregisterMarkerClickListener(mPoiManager);
            mapController.unregisterOnCameraChangeListener(mPoiManager);
        }
        mPoiManager = null;
        mCurrentPoiMarker = null;
    }

    /**
     * The selection is kept so onLoad can reopen the panel after recreation. The camera jumps with
     * moveCamera, without animation.
     */
    public void openInfoWindow(final ChargePoi item) {
        getView().show(InfoView.class, item, true);
        mSelectedPoi = item;
        if (mCurrentPoiMarker != null) {
            mCurrentPoiMarker.setTitle(item.name);
            mCurrentPoiMarker.showInfoWindow();
        }

        MapController.Extractor.from(getView().getContext()).handleMapJob(new MapController.MapJob() {
            @Override
            public void handle(@NonNull GoogleMap googleMap) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(item.getPosition(), MapConsts.POI_ZOOM));
            }
        });
    }

    @Override
    public boolean onClusterItemClick(final ChargePoi item) {
        showMapHud(true);
        if(getView() == null){
            return false;
        }
        MapController.Extractor.from(getView().getContext()).handleMapJob(new MapController.MapJob() {
            @Override
            public void handle(@NonNull GoogleMap googleMap) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(item.getPosition(), MapConsts.POI_ZOOM));
            }
        });
        PoiSmartDialog smartDialog = PoiSmartDialog.newInstance(item);
        ((ChargeMapActivity)getView().getContext()).getSupportFragmentManager().beginTransaction()
                .add(smartDialog, PoiSmartDialog.class.getSimpleName()).commitAllowingStateLoss();
        return true;
    }

    void animateToHud() {
        getView().show(HudView.class, null, true);
    }

    public void hideList(){
        getView().show(HudView.class, null, true);
    }

    public void showMenu(){
        if(!hasView()){
            return;
        }
        getView().showMenu();
    }

    public void showFilterView(){
        if(!hasView()){
            return;
        }
        getView().showFilter();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        animateToHud();
    }

    @Override
    public void onMapLongClick(final LatLng latLng) {
        mLastSaveMyCarPosition = latLng;
        getView().show(SaveCarView.class, latLng, true);

        MapController.Extractor.from(getView().getContext()).handleMapJob(new MapController.MapJob() {
            @Override
            public void handle(@NonNull GoogleMap googleMap) {
                removeCarTempMarker();
                mCarMarkerTemp = googleMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mycar_overlay))
                        .position(latLng)
                        .draggable(true)
                        .anchor(0.5f, 0));
            }
        });
    }

    public void removeCarTempMarker(){
        if (mCarMarkerTemp != null) {
            mCarMarkerTemp.remove();
        }
        mCarMarkerTemp = null;
    }

    /**
     * Persists first, then redraws the permanent marker on the map, confirms with a toast and
     * returns to the HUD.
     */
    public void saveCarPosition(final LatLng position) {
        PrefManager.getInstance().saveMyCarPosition(position);
        MapController.Extractor.from(getView().getContext()).handleMapJob(new MapController.MapJob() {
            @Override
            public void handle(@NonNull GoogleMap googleMap) {
                addMyCarMarker(googleMap, position);
            }
        });
        Toast.makeText(getView().getContext(), application.getString(R.string.map_save_my_car_toast), Toast.LENGTH_SHORT).show();
        animateToHud();
    }

    /**
     * Takes the temp marker's current, possibly dragged, position. Without a temp marker it only
     * returns to the HUD.
     */
    public void saveCarPosition() {
        if (mCarMarkerTemp != null) {
            saveCarPosition(mCarMarkerTemp.getPosition());
            removeCarTempMarker();
        }
        animateToHud();
    }

    public void showMapHud(boolean b) {
        animateToHud();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        if (marker.equals(mCarMarker)){
            LocationUtils.navigateToWithGMapsDriving((Activity) getView().getContext(), null, marker.getPosition());
        }
    }

    /**
     * Returns true when the press was consumed: open panels close first, then the toolbar is
     * reset. false lets the caller handle the press.
     */
    public boolean onBackPressed() {
        if (getView().isListScreenVisible() || getView().isSaveMyCarVisible() || getView().isPoiInfoVisible()) {
            animateToHud();
            return true;
        } else if(getView().resetToolbar()){
            return true;
        }
        return false;
    }

    /**
     * If GPS is off or fine-location permission is missing, an existing LocationUtilFragment is
     * asked to start updates. The camera still moves if a last location and a map are available.
     */
    public void zoomToMyLocation() {
        FragmentActivity activity = (FragmentActivity) getView().getContext();

        if (!locationManager.get().isProviderEnabled(LocationManager.GPS_PROVIDER) || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LocationUtilFragment locationUtilFragment = (LocationUtilFragment) activity.getSupportFragmentManager().findFragmentByTag(LocationUtilFragment.class.getSimpleName());

            if (locationUtilFragment != null) {
                locationUtilFragment.startLocationUpdatesOnDemand();
            }
        }

        MapController mapController = MapController.Extractor.from(getView().getContext());
        if(mapController.getLastLocation() != null && mapController.map() != null){
            mapController.map().animateCamera(CameraUpdateFactory.newLatLngZoom(LocationUtils.toLatLng(mapController.getLastLocation()), MapConsts.MY_LOCATION_ZOOM));
        }
    }

    /**
     * Returns false without setting the flag when POIs, displayed POIs or a location are missing,
     * so the first-search retry in addToMap stays active.
     */
    public boolean findClosestPoi(final boolean showWithCurrentPosition) {
        //find current position
        final Location location = MapController.Extractor.from(getView().getContext()).getLastLocation();
        if(mPois == null || getDisplayPois().isEmpty() || location == null){
            return false;
        }

        // Set only once both shown POIs and a location exist, so every addToMap call keeps
        // retrying the first closest-POI search until both are there.
        mIsFirstClosestPoiAlreadyMade = true;

        // Sorted on a worker thread, so a copy is used to keep mDisplayPois in order for the list
        // screen.
        final List<ChargePoi> list = new ArrayList<>(getDisplayPois());

        // Cancels an earlier search still running, so only the latest result moves the camera.
        if(mClosestPoiSubscription != null && !mClosestPoiSubscription.isUnsubscribed()){
            mClosestPoiSubscription.unsubscribe();
        }
        mClosestPoiSubscription = Observable.create(new Observable.OnSubscribe<ChargePoi>() {
            @Override
            public void call(Subscriber<? super ChargePoi> subscriber) {

                Timber.d("Starting calculating....");

                // calculateDistanceTo fills the distance field that the comparator sorts by; after
                // the ascending sort, index 0 is the nearest. The list is non-empty thanks to the
                // check above.
                for(ChargePoi chargePoi : list){
                    chargePoi.calculateDistanceTo(location);
                }

                Collections.sort(list, new Comparator<ChargePoi>() {
                    @Override
                    public int compare(ChargePoi lhs, ChargePoi rhs) {
                        return Double.compare(lhs.distance, rhs.distance);
                    }
                });

                //pass the closest
                subscriber.onNext(list.get(0));
                subscriber.onCompleted();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<ChargePoi>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final ChargePoi chargePoi) {

                        Timber.d("Closest poi found > " + chargePoi.getPosition());

                        //animate at map
                        MapController.Extractor.from(getView().getContext()).handleMapJob(new MapController.MapJob() {
                            @Override
                            public void handle(@NonNull GoogleMap googleMap) {

                                // true frames both the user and the POI with 50dp padding; false
                                // zooms in on the POI alone.
                                if(showWithCurrentPosition){
                                    LatLngBounds latLngBounds = LatLngBounds.builder()
                                            .include(chargePoi.getPosition())
                                            .include(LocationUtils.toLatLng(location))
                                            .build();

                                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, GuiUtils.dpToPx(50)));
                                }else{
                                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(chargePoi.getPosition(), MapConsts.POI_ZOOM));
                                }

                            }
                        });

                    }
                });
        mSubscriptions.add(mClosestPoiSubscription);

        return true;
    }

    /**
     * Fetches column states unless the cache is under a minute old. Example: loaded at t, a call
     * at t+30000 is skipped and a call at t+60000 loads again, since the comparison is strict. The
     * timestamp starts at 0, so the first call always loads.
     */
    public void loadPoiStates() {
        if(getView() == null){
            return;
        }

        Timber.d("loadPoiStates");

        final long now = Calendar.getInstance().getTime().getTime();

        if(mColumnStateCache != null && mColumnStateCacheMilis + COLUMN_STATE_CACHE_EXPIRY > now){
            Timber.d("Not loading due the cache is living.");
            return;
        }

        // Failed requests are retried through RetryObservable before onError is reached.
        mPoiStateSubscription = mTraviPayService.getChargingColumnStatus()
                .retryWhen(new RetryObservable(3, 2000))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .compose(new Observable.Transformer<WsResponseWrapper<ColumnStatusEntry[]>, ColumnStateCache>() {
                    @Override
                    public Observable<ColumnStateCache> call(Observable<WsResponseWrapper<ColumnStatusEntry[]>> statusObservable) {
                        return statusObservable.map(new Func1<WsResponseWrapper<ColumnStatusEntry[]>, ColumnStateCache>() {
                            @Override
                            public ColumnStateCache call(WsResponseWrapper<ColumnStatusEntry[]> responseWrapper) {
                                // Builds a new cache per response; a response that is not OK or
                                // has no result yields an empty cache.
                                ColumnStateCache stateCache = new ColumnStateCache();
                                if(responseWrapper.isOkAndHasResult()){

                                    for(ColumnStatusEntry statusEntry : responseWrapper.result){
                                        if(statusEntry.chargingColumns != null){
                                            int inUseCount = 0;
                                            int unknownCount = 0;
                                            for(ChargeColumn column : statusEntry.chargingColumns){
                                                if("IN_USE".equals(column.state)){
                                                    inUseCount += 1;
                                                }
                                                if ("UNKNOWN".equals(column.state)){
                                                    unknownCount += 1;
                                                }
                                            }
                                            // Example: all 2 columns UNKNOWN gives UNKNOWN; 0 of 3
                                            // IN_USE gives FREE; 3 of 3 gives OCCUPIED; 1 of 3
                                            // gives PARTIALY_FREE. An empty column array also
                                            // gives UNKNOWN, since 0 equals 0. Entries with null
                                            // columns get no state at all.
                                            if(unknownCount ==  statusEntry.chargingColumns.length){
                                                stateCache.put(statusEntry.poiLocationID, ChargingPoiState.UNKNOWN);
                                            }else{
                                                ChargingPoiState chargingPoiState = inUseCount == 0 ? ChargingPoiState.FREE :
                                                        inUseCount == statusEntry.chargingColumns.length ? ChargingPoiState.OCCUPIED :
                                                                ChargingPoiState.PARTIALY_FREE;
                                                stateCache.put(statusEntry.poiLocationID, chargingPoiState);
                                            }
                                        }
                                    }
                                }
                                return stateCache;
                            }
                        });
                    }
                })
                .subscribe(new Observer<ColumnStateCache>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ColumnStateCache columnStateCache) {
                        // Replaces the whole cache, stamps its time and redraws, so markers and
                        // the only-free filter reflect the new states.
                        mColumnStateCache = columnStateCache;
                        Timber.d("> " + mColumnStateCache);
                        mColumnStateCacheMilis = Calendar.getInstance().getTime().getTime();
                        addToMap(mPois);
                    }
                });
        mSubscriptions.add(mPoiStateSubscription);
    }

    /**
     * Milliseconds of the last successful state load; 0 until then.
     */
    long mColumnStateCacheMilis;

    /**
     * A cached PoiInfo opens payment directly; otherwise a progress dialog is added that is given
     * the location id.
     */
    public void openPayment(final ChargePoi poi, final int columnId) {
        if(!hasView()){
            return;
        }
        lastChargingColumnId = columnId;

        //use cached poi info when available, otherwise load it
        final PoiInfo poiInfo = mPoiMemoryCache.get(poi.poiLocationID);

        if(poiInfo != null){
            Timber.d("Using cached PoiInfo...");
            ((ChargeMapActivity)getView().getContext()).openPaymentScreen(poiInfo, columnId);
        }else{
            PoiInfoProgressDialog poiInfoProgressDialog = new PoiInfoProgressDialog();
            poiInfoProgressDialog.setArgs(poi.poiLocationID);
            ((FragmentActivity)getView().getContext()).getSupportFragmentManager()
                    .beginTransaction().add(poiInfoProgressDialog, PoiInfoProgressDialog.class.getSimpleName()).commitAllowingStateLoss();
        }
    }

    /**
     * -1 stands for no preselected column.
     */
    public void openPayment(final ChargePoi poi) {
        openPayment(poi, -1);
    }

    public void navigateToPoi(final LatLng position){
        MapController.Extractor.from(getView().getContext()).handleMapJob(new MapController.MapJob() {
            @Override
            public void handle(@NonNull GoogleMap googleMap) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, MapConsts.POI_ZOOM));
            }
        });
    }

    /**
     * Clears the persisted position with null and removes both the saved and the temporary marker.
     */
    public void removeCarPosition() {
        PrefManager.getInstance().saveMyCarPosition(null);
        removeCarTempMarker();
        removeCarMarker();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if(marker.equals(mCarMarker)){
            getView().show(CarPositionInfoView.class, null, true);
            return true;
        }
        return false;
    }
}
