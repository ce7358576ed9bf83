/*
 * A map overlay that shows the current charging transaction and offers parking shortcuts. The
 * constructor injects both presenters, and onFinishInflate binds the child views. Attaching to the
 * window hands this view to HudPresenter, which then calls showActiveCharging or
 * hideActiveCharging. Detaching returns the view to the presenter. show and hide switch the
 * overlay's visibility, sliding the charging container when it is visible. The parking buttons
 * mirror FabParkMore's actions but do not toggle any menu.
 */
package com.talvabex.charge.map.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.talvabex.charge.PrefManager;
import com.talvabex.charge.R;
import com.talvabex.charge.map.MapComponent;
import com.talvabex.charge.map.MapConsts;
import com.talvabex.charge.map.MapController;
import com.talvabex.charge.map.screen.MapScreenPresenter;
import com.talvabex.charge.payment.ChargeInfoActivity;
import com.talvabex.charge.payment.ChargeTransactionInfo;
import com.talvabex.charge.widgets.IControledView;

import dagger.utils.DaggerService;

import javax.inject.Inject;

public class HudView extends LinearLayout implements IControledView {

  /**
   * Set in the constructor; used from the first attach onward.
   */
  @Inject HudPresenter presenter;

  @Inject
  MapScreenPresenter mapScreenPresenter;

  @BindView(R.id.active_charging_container)
  View vActiveChargingContainer;
  @BindView(R.id.active_charging_title)
  TextView vTextActiveChargingTitle;
  @BindView(R.id.active_charging_status)
  TextView vTextActiveChargingStatus;
  @BindView(R.id.btn_dismiss)
  View vActiveChargingDismiss;

  public HudView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (isInEditMode()) return;

    ((MapComponent) DaggerService.from(context)).inject(this);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    if (isInEditMode()) return;

    ButterKnife.bind(this);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (isInEditMode()) return;

    // After takeView the presenter's getView returns this view, so its reloads can update the
    // panel.
    presenter.takeView(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    if (isInEditMode()) return;

    // HudPresenter.dropView also unregisters from EventBus, so no updates reach a detached view.
    presenter.dropView(this);
    super.onDetachedFromWindow();
  }


  @OnClick(R.id.active_charging_container)
  void onActiveChargingContainerClick() {
    presenter.navigateToActivePoi();
  }

  @OnClick(R.id.btn_open_charge)
  void onActivityInfo() {
    // Requires the view's context to be an Activity; any other context fails this cast.
    final Activity activity = (Activity) getContext();
    activity.startActivity(new Intent(activity, ChargeInfoActivity.class));
  }

  @OnClick(R.id.btn_dismiss)
  void onButtonDismiss() {
    presenter.stopFollowingCurrentTransaction();
  }

  public void showActiveCharging(ChargeTransactionInfo info) {
    vTextActiveChargingTitle.setText(info.cityName + " / " + info.name);

    // Status codes map as follows: 1 shows pending, 2 shows active, and any other value, for
    // example 3, shows finished.
    final String status = info.transactionStatus == 1 ? getContext().getString(R.string.map_current_tran_pending) : info.transactionStatus == 2 ? getContext().getString(R.string.map_current_tran_active) : getContext().getString(R.string.map_current_tran_finished);
    vTextActiveChargingStatus.setText(status);

    vActiveChargingContainer.setVisibility(View.VISIBLE);
    // The dismiss button appears only for an expired transaction.
    vActiveChargingDismiss.setVisibility(info.isExpired() ? View.VISIBLE : View.GONE);
  }

  public void hideActiveCharging() {
    vActiveChargingContainer.setVisibility(View.GONE);
  }

  @Override
  public void hide(boolean animated) {
    closeFabMore();
    // Both branches hide the overlay at once; the animated branch also slides the visible
    // container down by its own height.
    if (!animated) {
      setVisibility(GONE);
    } else {
      setVisibility(GONE);
      if (vActiveChargingContainer.getVisibility() == VISIBLE) {
        final TranslateAnimation aTop = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 1);
        aTop.setInterpolator(new AccelerateInterpolator());
        aTop.setDuration(MapConsts.VIEW_ANIM_DURATION);
        vActiveChargingContainer.startAnimation(aTop);
      }
    }
  }

  @Override
  public void show(boolean animated) {
    closeFabMore();
    setVisibility(VISIBLE);
    if (animated) {
      final TranslateAnimation aTop = new TranslateAnimation(
          Animation.RELATIVE_TO_SELF, 1,
          Animation.RELATIVE_TO_SELF, 0,
          Animation.RELATIVE_TO_SELF, 0,
          Animation.RELATIVE_TO_SELF, 0);
      aTop.setInterpolator(new AccelerateInterpolator());
      aTop.setDuration(MapConsts.VIEW_ANIM_DURATION);

      if (vActiveChargingContainer.getVisibility() == VISIBLE) {
        // The container slides up from one own height below its place to rest.
        final TranslateAnimation aCross = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 1,
            Animation.RELATIVE_TO_SELF, 0);
        aCross.setInterpolator(new AccelerateInterpolator());
        aCross.setDuration(MapConsts.VIEW_ANIM_DURATION);
        vActiveChargingContainer.startAnimation(aCross);
      }
    }
  }

  public void closeFabMore() {
  }

  @OnClick(R.id.btn_closest_parking)
  void onClosestClick() {
    mapScreenPresenter.findClosestPoi(false);
  }

  @OnClick(R.id.btn_my_car)
  void onMyCarClick() {
    // If no car position is saved, or the map is not ready, nothing happens.
    final LatLng myCarPosition = PrefManager.getInstance().getMyCarPosition();
    if (myCarPosition != null) {
      final MapController mapController = MapController.Extractor.from(getContext());
      if (mapController.map() != null) {
        mapController.map().animateCamera(CameraUpdateFactory.newLatLngZoom(myCarPosition, MapConsts.POI_ZOOM));
      }
    }
  }

  @OnClick(R.id.btn_last_parking)
  void onLastParkingClick() {
    // Uses the last location of the saved transaction; with no transaction or no location the
    // camera stays put.
    final ChargeTransactionInfo trInfo = ChargeTransactionInfo.load(getContext());
    final LatLng lastLocation = trInfo != null ? trInfo.getLastLocation() : null;
    if (lastLocation != null) {
      final MapController mapController = MapController.Extractor.from(getContext());
      if (mapController.map() != null) {
        mapController.map().animateCamera(CameraUpdateFactory.newLatLngZoom(lastLocation, MapConsts.POI_ZOOM));
      }
    }
  }

}
