package com.talvabex.charge.map.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.talvabex.charge.PrefManager;
import com.talvabex.charge.R;
import com.talvabex.charge.map.MapComponent;
import com.talvabex.charge.map.screen.MapScreenPresenter;
import com.talvabex.shared.utils.LocationUtils;

import dagger.utils.DaggerService;

import javax.inject.Inject;

/**
 * Panel for the saved car position, shown when the car marker is tapped: remove the position,
 * driving directions to the car, or zoom to it.
 */
public class CarPositionInfoView extends SlidingPanelView {

    @Inject
    MapScreenPresenter mapScreenPresenter;

    public CarPositionInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode())
            return;

        MapComponent component = DaggerService.from(context);
        component.inject(CarPositionInfoView.this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode())
            return;
        ButterKnife.bind(this);
    }

    /**
     * Bound to btn_remove: forgets the car position, then returns to the HUD.
     */
    @OnClick(R.id.btn_remove)
    void onSaveCar() {
        mapScreenPresenter.removeCarPosition();
        mapScreenPresenter.showMapHud(true);
    }

    @OnClick(R.id.btn_directions)
    void onDirections() {
        LatLng carPosition = PrefManager.getInstance().getMyCarPosition();
        if (carPosition != null) {
            // The context must be an Activity, or this cast throws.
            LocationUtils.navigateToWithGMapsDriving((Activity) getContext(), null, carPosition);
        }
    }

    @OnClick(R.id.info_container)
    void onContainerClick() {
        LatLng carPosition = PrefManager.getInstance().getMyCarPosition();
        if (carPosition != null) {
            mapScreenPresenter.navigateToPoi(carPosition);
        }
    }
}
