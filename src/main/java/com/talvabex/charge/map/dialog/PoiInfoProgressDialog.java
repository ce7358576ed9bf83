/*
 * Progress dialog that loads the PoiInfo for the location id passed as its argument. The fields
 * injected in onCreate supply the web service, the cache and the presenter. The observable is
 * built from the web service call, and a result is stored in PoiMemoryCache. The hosting
 * ChargeMapActivity then opens the payment screen with that result and the presenter's last
 * charging column id. The dialog dismisses itself after a result or an error, and shows a toast on
 * error.
 */
package com.talvabex.charge.map.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.talvabex.charge.R;
import com.talvabex.charge.map.ChargeMapActivity;
import com.talvabex.charge.map.MapComponent;
import com.talvabex.charge.map.data.PoiMemoryCache;
import com.talvabex.charge.map.screen.MapScreenPresenter;
import com.talvabex.shared.entity.PoiInfo;
import com.talvabex.shared.ws.RxTransformWsResponseWrapper;
import com.talvabex.shared.ws.TraviPayService;

import dagger.utils.DaggerService;

import javax.inject.Inject;

import rx.Observable;
import rx.utils.RxProgressFragment;

public class PoiInfoProgressDialog extends RxProgressFragment<PoiInfo> {

    @Inject
    TraviPayService mTraviPayService;
    @Inject
    PoiMemoryCache mPoiMemoryCache;
    @Inject
    MapScreenPresenter mMapScreenPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run here, before createObservable and onNext use the injected service,
        // cache and presenter.
        DaggerService.<MapComponent>from(getActivity()).inject(this);
    }

    @SuppressLint("MissingSuperCall")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is cancelable, also by a touch outside it.
        ProgressDialog dlg = new ProgressDialog(getActivity());
        dlg.setMessage(getDialogMessage());
        dlg.setIndeterminate(true);
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);

        return dlg;
    }

    @Override
    protected Observable<PoiInfo> createObservable() {
        // The argument is unboxed to an int, and an id of 0 counts as missing, so the request is
        // never sent for it.
        int poiLocationID = (int) getArgs();
        if (poiLocationID == 0) {
            throw new RuntimeException("poiLocationID missing!");
        }

        // The service response is passed through RxTransformWsResponseWrapper before it reaches
        // onNext or onError.
        return mTraviPayService.poiinfo(poiLocationID).compose(new RxTransformWsResponseWrapper<PoiInfo>());
    }

    @Override
    public void onNext(PoiInfo poiInfo) {
        if (poiInfo != null) {
            // Keyed by the id that the response carries.
            mPoiMemoryCache.put(poiInfo.poiLocationId, poiInfo);
        }
        ChargeMapActivity activity = (ChargeMapActivity) getActivity();
        if (activity != null) {
            activity.openPaymentScreen(poiInfo, mMapScreenPresenter.lastChargingColumnId);
        }
        // Allowing state loss lets the dialog close even if the result arrives after the activity
        // has saved its state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onError(Throwable e) {
        // The base class handles the error first; the dialog closes before the toast is shown.
        super.onError(e);
        dismissAllowingStateLoss();
        // As in onNext, a detached fragment has no activity to show the toast in.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.error_generic_loading_data_toast, Toast.LENGTH_SHORT).show();
        }
    }
}
