/*
 * Presenter for HudView that shows or hides the active-charging panel from the stored
 * ChargeTransactionInfo. On load it registers on the default EventBus, so each UpdateStatus event
 * reloads the panel on the main thread; dropView unregisters it. A loaded transaction that has not
 * expired is shown, and ChargeUpdateService is started. A transaction that is missing or expired
 * hides the panel.
 */
package com.talvabex.charge.map.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.talvabex.charge.map.MapConsts;
import com.talvabex.charge.map.MapController;
import com.talvabex.charge.payment.ChargeTransactionInfo;
import com.talvabex.charge.service.ChargeUpdateService;
import com.talvabex.charge.service.UpdateStatus;
import com.talvabex.shared.di.MortarScope;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import mortar.MortarPresenter;

import timber.log.Timber;

@MortarScope
public class HudPresenter extends MortarPresenter<HudView> {

  @Inject
  public HudPresenter() {
    Timber.d("New HudPresenter");
  }

  @Override protected void onLoad(Bundle savedInstanceState) {
    super.onLoad(savedInstanceState);
    // Registered only once a view is loaded, matching the unregister in dropView.
    EventBus.getDefault().register(this);

    reloadCurrentTranData();
  }

  @Override protected void onSave(Bundle outState) {
    super.onSave(outState);
  }

  @Override public void dropView(HudView view) {
    // Unregistering before dropping the view stops events arriving after the view is gone.
    EventBus.getDefault().unregister(this);
    super.dropView(view);
  }

  public void reloadCurrentTranData() {
    Timber.d("reloadCurrentTranData() " + (getView() != null));
    // Without a view there is nothing to update, so events that arrive early are ignored.
    if (getView() == null) return;
    final Context context = getView().getContext();
    ChargeTransactionInfo info = ChargeTransactionInfo.load(context);
    if (info == null || info.isExpired()) {
      getView().hideActiveCharging();
    } else {
      Timber.d(info.toString());
      getView().showActiveCharging(info);
      // This runs on every reload of a live transaction, so the service is asked to start again
      // each time.
      context.startService(new Intent(context, ChargeUpdateService.class));
    }
  }

  /**
   * greenrobot EventBus calls onEventMainThread methods on the main thread, so the view can be
   * updated directly.
   */
  public void onEventMainThread(UpdateStatus updateStatus) {
    reloadCurrentTranData();
  }

  public void navigateToActivePoi() {
    if(!hasView()) return;
    final ChargeTransactionInfo info = ChargeTransactionInfo.load(getView().getContext());

    // With no saved transaction the camera does not move; the move is queued through handleMapJob.
    if (info != null) {
      MapController.Extractor.from(getView().getContext()).handleMapJob(new MapController.MapJob() {
        @Override
        public void handle(@NonNull GoogleMap map) {
          map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(info.latitude, info.longitude), MapConsts.POI_ZOOM));
        }
      });
    }
  }

  public void onStart() {
    reloadCurrentTranData();
  }

  public void stopFollowingCurrentTransaction() {
    if(!hasView()) return;

    final ChargeTransactionInfo curChargeInfo = ChargeTransactionInfo.load(getView().getContext());

    if (curChargeInfo != null) {
      // The invalidated info is saved, then the panel is redrawn from what was saved. Nothing
      // happens if no transaction is stored.
      curChargeInfo.invalidate();
      curChargeInfo.save(getView().getContext());
      reloadCurrentTranData();
    }
  }
}
