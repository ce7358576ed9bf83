/*
 * Loads details for one charge point and passes them to the attached InfoView. loadInfoData
 * cancels any earlier request and shows a cached PoiInfo at once if the memory cache holds one. It
 * then requests fresh info from the web service on a new thread and delivers it on the main
 * thread. Each result, cached or fetched, goes through updateData, which drops it when no view is
 * attached; a failure shows the view's error snackbar.
 */
package com.talvabex.charge.map.info;

import com.talvabex.charge.map.data.PoiMemoryCache;
import com.talvabex.shared.di.MortarScope;
import com.talvabex.shared.entity.PoiInfo;
import com.talvabex.shared.ws.TraviPayService;
import com.talvabex.shared.ws.WsResponseWrapper;

import javax.inject.Inject;

import mortar.MortarPresenter;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@MortarScope
public class InfoViewPresenter extends MortarPresenter<InfoView> {


    @Inject
    PoiMemoryCache mPoiMemoryCache;

    @Inject
    TraviPayService mTraviPayService;

    Subscription mSubscription;


    @Inject
    InfoViewPresenter() {
    }


    public void loadInfoData(int poiLocationId) {
        if (getView() == null)
            return;

        // Keeps at most one request in flight, so switching quickly between points cannot let an
        // older result overwrite a newer one.
        stopLoading();

        PoiInfo poiInfo = mPoiMemoryCache.get(poiLocationId);
        if(poiInfo != null){
            updateData(poiInfo);
        }

        // Stored so that stopLoading can cancel it on detach or on the next load.
        mSubscription = mTraviPayService.poiinfo(poiLocationId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<WsResponseWrapper<PoiInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (getView() != null) {
                            getView().showErrorView();
                        }
                    }

                    @Override
                    public void onNext(WsResponseWrapper<PoiInfo> result) {
                        Timber.d("Result >" + result.toString());
                        // Only the wrapper's result is passed on; the fetched info is not written
                        // into the memory cache here.
                        updateData(result.result);
                    }

                });
    }

    void stopLoading() {
        Timber.d("stopLoading()");
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    void updateData(PoiInfo poiInfo){
        if (getView() == null)
            return;
        getView().setupAdditionalInfo(poiInfo);
    }

}
