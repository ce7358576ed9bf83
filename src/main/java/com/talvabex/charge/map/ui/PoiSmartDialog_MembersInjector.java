/*
 * Fills a PoiSmartDialog's MapScreenPresenter and HudPresenter fields from the providers given at
 * construction. injectMembers rejects a null dialog and then sets both fields. The static methods
 * set one field each and skip the null check.
 */
package com.talvabex.charge.map.ui;

import com.talvabex.charge.map.screen.MapScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PoiSmartDialog_MembersInjector implements MembersInjector<PoiSmartDialog> {

    /**
     * Held for the injector's whole life and asked again on every injection call.
     */
    private final Provider<MapScreenPresenter> mMapScreenPresenterProvider;
    private final Provider<HudPresenter> mHudPresenterProvider;

    public PoiSmartDialog_MembersInjector(
            Provider<MapScreenPresenter> mMapScreenPresenterProvider,
            Provider<HudPresenter> mHudPresenterProvider) {
        this.mMapScreenPresenterProvider = mMapScreenPresenterProvider;
        this.mHudPresenterProvider = mHudPresenterProvider;
    }

    public static MembersInjector<PoiSmartDialog> create(
            Provider<MapScreenPresenter> mMapScreenPresenterProvider,
            Provider<HudPresenter> mHudPresenterProvider) {
        return new PoiSmartDialog_MembersInjector(
                mMapScreenPresenterProvider, mHudPresenterProvider);
    }

    @Override
    public void injectMembers(PoiSmartDialog instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The map presenter is fetched before the HUD presenter. Each get() returns whatever that
        // provider's scope supplies.
        instance.mMapScreenPresenter = mMapScreenPresenterProvider.get();
        instance.mHudPresenter = mHudPresenterProvider.get();
    }

    public static void injectMMapScreenPresenter(
            PoiSmartDialog instance, Provider<MapScreenPresenter> mMapScreenPresenterProvider) {
        instance.mMapScreenPresenter = mMapScreenPresenterProvider.get();
    }

    public static void injectMHudPresenter(
            PoiSmartDialog instance, Provider<HudPresenter> mHudPresenterProvider) {
        instance.mHudPresenter = mHudPresenterProvider.get();
    }
}
