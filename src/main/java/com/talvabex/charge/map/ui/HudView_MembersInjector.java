/*
 * Fills the two injected presenter fields of a HudView from the providers given at construction.
 * injectMembers rejects a null view and then sets both fields in one call. The static helpers set
 * one field each and skip the null check, so a null view fails on the field write instead.
 */
package com.talvabex.charge.map.ui;

import com.talvabex.charge.map.screen.MapScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HudView_MembersInjector implements MembersInjector<HudView> {

    /**
     * Each get() call returns whatever this provider's binding supplies, so whether the presenter
     * is new or shared depends on its scope.
     */
    private final Provider<HudPresenter> presenterProvider;
    private final Provider<MapScreenPresenter> mapScreenPresenterProvider;

    public HudView_MembersInjector(Provider<HudPresenter> presenterProvider,
            Provider<MapScreenPresenter> mapScreenPresenterProvider) {
        this.presenterProvider = presenterProvider;
        this.mapScreenPresenterProvider = mapScreenPresenterProvider;
    }

    public static MembersInjector<HudView> create(Provider<HudPresenter> presenterProvider,
            Provider<MapScreenPresenter> mapScreenPresenterProvider) {
        return new HudView_MembersInjector(presenterProvider, mapScreenPresenterProvider);
    }

    @Override
    public void injectMembers(HudView instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
        instance.mapScreenPresenter = mapScreenPresenterProvider.get();
    }

    public static void injectPresenter(HudView instance, Provider<HudPresenter> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }

    public static void injectMapScreenPresenter(
            HudView instance, Provider<MapScreenPresenter> mapScreenPresenterProvider) {
        instance.mapScreenPresenter = mapScreenPresenterProvider.get();
    }
}
