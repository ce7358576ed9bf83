/*
 * Mortar presenter for ListScreen that holds the injected MapScreenPresenter and forwards refresh
 * requests to the list while a view is attached. It saves and restores no state of its own.
 */
package com.talvabex.charge.map.list;

import android.os.Bundle;

import com.talvabex.charge.map.screen.MapScreenPresenter;
import com.talvabex.shared.di.MortarScope;

import javax.inject.Inject;

import mortar.MortarPresenter;

import timber.log.Timber;

@MortarScope
public class ListScreenPresenter extends MortarPresenter<ListScreen> {

    @Inject
    MapScreenPresenter mMapScreenPresenter;

    @Inject
    ListScreenPresenter() {
        Timber.d("New ListScreenPresenter");
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        Timber.d("onLoad > " + (mMapScreenPresenter != null));
    }

    @Override
    protected void onSave(Bundle outState) {
        super.onSave(outState);
    }

    public void refreshData() {
        // getView is null before takeView and after dropView, and a refresh then does nothing.
        if (getView() != null) {
            getView().refreshData();
        }
    }
}
