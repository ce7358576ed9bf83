/*
 * Connects the filter panel to its callers: getFilter reads the current choices from the attached
 * MapFilterView, and setupFilter passes the available types to it. Both calls check getView()
 * first, so they are safe to call while no view is taken.
 */
package com.talvabex.charge.menu;

import android.support.annotation.NonNull;

import com.talvabex.shared.di.MortarScope;

import java.util.HashSet;

import javax.inject.Inject;

import mortar.MortarPresenter;

@MortarScope
public class MapFilterViewPresenter extends MortarPresenter<MapFilterView> {

    @Inject
    MapFilterViewPresenter() {
    }

    @NonNull
    public FilterData getFilter() {
        if (getView() != null) {
            // The view's columnTypes go into currentTypes and its plugTypes into socketTypes.
            return new FilterData(getView().showOnlyFree(), getView().columnTypes(), getView().plugTypes());
        }

        // Without a view, the sets are null rather than empty, so callers must check for null.
        return new FilterData(false, null, null);
    }

    public void setupFilter(HashSet<String> columnTypes, HashSet<String> socketTypes) {
        if (getView() != null) {
            getView().setupFilter(columnTypes, socketTypes);
        }
    }

}
