/*
 * Sets the single injected MapScreenPresenter field of a SaveCarView. It does so either through
 * injectMembers, which rejects a null view first, or through the static helper, which skips that
 * check. The provider passed in at construction is asked for a presenter on every injection, so
 * whether views share one presenter depends on its binding scope.
 */
package com.talvabex.charge.map.ui;

import com.talvabex.charge.map.screen.MapScreenPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SaveCarView_MembersInjector implements MembersInjector<SaveCarView> {

    private final Provider<MapScreenPresenter> mapScreenPresenterProvider;

    public SaveCarView_MembersInjector(Provider<MapScreenPresenter> mapScreenPresenterProvider) {
        this.mapScreenPresenterProvider = mapScreenPresenterProvider;
    }

    public static MembersInjector<SaveCarView> create(
            Provider<MapScreenPresenter> mapScreenPresenterProvider) {
        return new SaveCarView_MembersInjector(mapScreenPresenterProvider);
    }

    @Override
    public void injectMembers(SaveCarView instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mapScreenPresenter = mapScreenPresenterProvider.get();
    }

    public static void injectMapScreenPresenter(
            SaveCarView instance, Provider<MapScreenPresenter> mapScreenPresenterProvider) {
        instance.mapScreenPresenter = mapScreenPresenterProvider.get();
    }
}
