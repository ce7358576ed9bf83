/*
 * Lists what the map activity graph can fill: each inject method sets the injected fields of one
 * map activity, view, dialog or presenter type from the providers of the MapMortarComponent that
 * created it.
 */
package com.talvabex.charge.map;

import com.talvabex.charge.map.dialog.PoiInfoProgressDialog;
import com.talvabex.charge.map.info.InfoView;
import com.talvabex.charge.map.list.ListScreen;
import com.talvabex.charge.map.list.ListScreenPresenter;
import com.talvabex.charge.map.screen.MapScreenPresenter;
import com.talvabex.charge.map.screen.MapScreenView;
import com.talvabex.charge.map.toolbar.MapToolbarView;
import com.talvabex.charge.map.ui.CarPositionInfoView;
import com.talvabex.charge.map.ui.FabParkMore;
import com.talvabex.charge.map.ui.HudView;
import com.talvabex.charge.map.ui.PoiSmartDialog;
import com.talvabex.charge.map.ui.SaveCarView;
import com.talvabex.charge.menu.MapFilterView;
import com.talvabex.shared.di.ActivityScope;

import dagger.Subcomponent;

/**
 * As a Dagger subcomponent with no builder of its own, it is obtained only through
 * MapMortarComponent.mapActivityComponent.
 */
@ActivityScope
@Subcomponent
public interface MapComponent {
    void inject(ChargeMapActivity activity);

    void inject(MapScreenView mapScreenView);

    void inject(HudView hudView);

    void inject(MapToolbarView mapToolbarView);

    void inject(ListScreen listScreen);

    void inject(InfoView infoView);

    void inject(SaveCarView saveCarView);

    void inject(FabParkMore fabParkMore);

    void inject(CarPositionInfoView carPositionInfoView);

    /**
     * Presenters appear next to views so that instances created outside the graph can still
     * receive their fields.
     */
    void inject(MapScreenPresenter mapScreenpresenter);

    void inject(ListScreenPresenter listScreenPresenter);

    void inject(PoiInfoProgressDialog poiInfoProgressDialog);

    void inject(PoiSmartDialog poiSmartDialog);
    
    void inject(MapFilterView mapFilterView);
}
