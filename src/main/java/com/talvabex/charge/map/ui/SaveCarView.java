package com.talvabex.charge.map.ui;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.talvabex.charge.PrefManager;
import com.talvabex.charge.R;
import com.talvabex.charge.map.MapComponent;
import com.talvabex.charge.map.screen.MapScreenPresenter;

import dagger.utils.DaggerService;

import javax.inject.Inject;

/**
 * Panel shown after a long press on the map; its tag is the pressed LatLng. The save button stores
 * the car position where the draggable temp marker now stands.
 */
public class SaveCarView extends SlidingPanelView {

    @Inject
    MapScreenPresenter mapScreenPresenter;

    public SaveCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode())
            return;

        MapComponent component = DaggerService.from(context);
        component.inject(SaveCarView.this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode())
            return;
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_save_car)
    void onBtnSaveCar() {
        // saveCarPosition() saves only while the temp marker exists. After a restore there is no
        // temp marker, so the long-pressed point in the tag is saved instead.
        PrefManager prefManager = PrefManager.getInstance();
        prefManager.saveMyCarPosition(null);
        mapScreenPresenter.saveCarPosition();
        if (prefManager.getMyCarPosition() == null && getTag() instanceof LatLng) {
            mapScreenPresenter.saveCarPosition((LatLng) getTag());
        }
    }

    @Override
    public void hide(boolean animate) {
        mapScreenPresenter.removeCarTempMarker();
        super.hide(animate);
    }
}
