/*
 * Turns an address typed or picked in the map toolbar into a camera move on the map, and keeps the
 * toolbar's NORMAL or SEARCH mode across state saves. onAutocompletePredictionSelected asks a
 * lazily built GoogleProvider for coordinates and keeps one cached lookup per address in shared
 * fields. The observer's onNext animates the map through MapController and then returns the
 * toolbar to NORMAL mode. onSave cancels any running lookup and writes the mode into the bundle
 * under "state", and onLoad reads it back into the view.
 */
package com.talvabex.charge.map.toolbar;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.talvabex.charge.map.MapController;
import com.talvabex.charge.providers.GoogleProvider;
import com.talvabex.shared.di.MortarScope;

import javax.inject.Inject;

import mortar.MortarPresenter;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

import timber.log.Timber;

@MortarScope
public class MapToolbarPresenter extends MortarPresenter<MapToolbarView> {

    /**
     * Built on first use from the view's context, so it is null until an address is first
     * submitted while a view is attached.
     */
    private GoogleProvider provider;

    /**
     * Shared lookup for mCachedAddress; null means no lookup is pending and the next call starts a
     * fresh one.
     */
    private Observable<LatLng> mCachedObserevable;
    private String mCachedAddress;
    /**
     * The latest subscription to mCachedObserevable; it is cancelled when another address is
     * chosen or when state is saved.
     */
    private Subscription subscriptionAddressFind;
    @Inject
    public MapToolbarPresenter() {
        Timber.d("New MapToolbarPresenter");
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);

        // The restored mode is written into the view itself, so nothing can be restored without
        // one.
        if (!hasView()) return;

        if (savedInstanceState != null) {
            MapToolbarView.State state = (MapToolbarView.State) savedInstanceState.getSerializable("state");
            // mState is package-private, so the presenter can set it directly; the view applies it
            // again from mState when it attaches.
            getView().mState = state;

            // Only SEARCH needs work here, because NORMAL is the view's default mode.
            if (state == MapToolbarView.State.SEARCH) {
                getView().setSearchMode();
            }
        }
    }

    @Override
    protected void onSave(Bundle outState) {
        super.onSave(outState);

        // This is cancelled even with no view attached. mCachedObserevable stays set, so
        // submitting the same address later resubscribes to the same cached lookup instead of
        // starting a new one.
        if (subscriptionAddressFind != null && !subscriptionAddressFind.isUnsubscribed()) {
            subscriptionAddressFind.unsubscribe();
        }

        if (!hasView()) return;

        outState.putSerializable("state", getView().mState);
    }

    public void onAutocompletePredictionSelected(String address){
        // An empty or null address is ignored, so a search button press or Done on an empty field
        // does nothing.
        if(!hasView() || TextUtils.isEmpty(address)) return;

        if (provider ==  null){
            provider = new GoogleProvider(getView().getContext());
        }
        // cache() replays the one result to every subscriber. The field is cleared on completion
        // or error, so the next call starts a new lookup; another address drops the running one.
        if (mCachedObserevable == null || !address.equals(mCachedAddress)){
            if (subscriptionAddressFind != null) {
                subscriptionAddressFind.unsubscribe();
            }
            mCachedObserevable  = provider.createFindPlaceObservable(address).cache();
            mCachedAddress = address;
        }

        // Every call subscribes again, including a repeat of the same address, which gets its
        // replayed result from the cache.
        subscriptionAddressFind = mCachedObserevable.subscribe(new Observer<LatLng>() {
            @Override
            public void onCompleted() {
               subscriptionAddressFind = null;
                mCachedObserevable = null;
            }

            @Override
            public void onError(Throwable e) {
               subscriptionAddressFind = null;
                mCachedObserevable = null;
            }

            @Override
            public void onNext(final LatLng latLng) {
                // The result arrives later, so the view may have been dropped by then.
                if(!hasView()) return;

                MapController.Extractor.from(getView().getContext()).handleMapJob(new MapController.MapJob() {
                    @Override
                    public void handle(GoogleMap map) {
                        // Zoom level 15 centred on the found point.
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                    }
                });
                // Hides the search field and keyboard and plays the title's scale-in animation.
                getView().setNormalMode(true);
            }
        });
    }
}
