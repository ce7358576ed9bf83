/*
 * Progress dialog that requests the start of a charging payment and saves the new pending
 * transaction on the device before the host activity opens the info screen. createObservable calls
 * chargePaymentInit with the dialog arguments, unwraps the response, rejects a transaction id that
 * is not positive, and saves a ChargeTransactionInfo in INIT state. onNext then hands control to
 * ChargePayActivity, and an error from any step ends in a toast and the dialog closing.
 */
package com.talvabex.charge.payment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.talvabex.charge.R;
import com.talvabex.charge.payment.ChargePayActivity;
import com.talvabex.charge.payment.ChargeTransactionInfo;
import com.talvabex.shared.GradleUtils;
import com.talvabex.shared.entity.PoiInfo;
import com.talvabex.shared.ws.RxTransformWsResponseWrapper;
import com.talvabex.shared.ws.TraviPayService;
import com.talvabex.shared.ws.TraviPayWsException;
import com.talvabex.shared.ws.charge.ChargePaymentInitResponse;

import javax.inject.Inject;

import rx.Observable;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Func1;
import rx.utils.RxProgressFragment;

import timber.log.Timber;

public class ChargePayInitProgressDialog extends RxProgressFragment<ChargePaymentInitResponse> {
    @Inject
    TraviPayService mTraviPayService;

    /**
     * Values passed through setArgs: the location and column for the request, the order token, and
     * the PoiInfo whose name, city, street and coordinates go into the saved record.
     */
    public static class Args {

        public int poiLocationId;

        public int chargeColumnId;

        public String orderTokenCode;

        public PoiInfo poiInfo;

        public Args(int poiLocationId, int chargeColumnId, String orderTokenCode, PoiInfo poiInfo) {
            this.poiLocationId = poiLocationId;
            this.chargeColumnId = chargeColumnId;
            this.orderTokenCode = orderTokenCode;
            this.poiInfo = poiInfo;
        }

    }

    public static ChargePayInitProgressDialog newInstance(Args args) {
        ChargePayInitProgressDialog f = new ChargePayInitProgressDialog();
        f.setArgs(args);

        return f;
    }

    /**
     * The component comes from the host activity, so the dialog must be attached to a
     * ChargePayActivity or the cast fails.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // inject dependencies
        ((ChargePayActivity) getActivity()).component().inject(this);
    }

    @Override
    protected Observable<ChargePaymentInitResponse> createObservable() {
        Timber.d("isDebug > " + GradleUtils.isDebug(getActivity()));
        Args args = getArgs();

        final PoiInfo poiInfo = args.poiInfo;
        // The application context is taken now, while the dialog is attached, so the save inside
        // the map step does not depend on getActivity later.
        final Context appContext = getActivity().getApplicationContext();

        return mTraviPayService.chargePaymentInit(args.poiLocationId, args.chargeColumnId,
                args.orderTokenCode, false)
                .compose(new RxTransformWsResponseWrapper<ChargePaymentInitResponse>())
                .map(new Func1<ChargePaymentInitResponse, ChargePaymentInitResponse>() {
                    @Override
                    public ChargePaymentInitResponse call(ChargePaymentInitResponse response) {
                        // An id of 0 or less would give a saved record that fails isValid, so it
                        // becomes an error that reaches onError instead.
                        if (response.transactionID <= 0) {
                            throw OnErrorThrowable.from(new TraviPayWsException
                                    ("TransactionID <= 0"));
                        }

                        // store the new pending transaction info
                        ChargeTransactionInfo
                                .createNewPendingInfo(response.transactionID, poiInfo.poiLocationId,
                                        poiInfo.name, poiInfo.cityName, poiInfo.street, poiInfo.latitude, poiInfo.longitude)
                                .save(appContext);

                        return response;
                    }
                });
    }

    /**
     * Runs only after the map step has saved the record, so the info screen can load it.
     */
    @Override
    public void onNext(ChargePaymentInitResponse chargePaymentInitResponse) {
        ((ChargePayActivity) getActivity()).openInfoActivity();
    }

    /**
     * dismissAllowingStateLoss lets the dialog close even after the activity state has been saved.
     */
    @Override
    public void onCompleted() {
        super.onCompleted();
        dismissAllowingStateLoss();
    }

    /**
     * Any failure, including the id check above, shows the generic retry message before the dialog
     * closes.
     */
    @Override
    public void onError(Throwable e) {
        super.onError(e);
        Toast.makeText(getActivity(), R.string.error_generic_try_again, Toast.LENGTH_LONG).show();
        dismissAllowingStateLoss();
    }
}
