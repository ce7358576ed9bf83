/*
 * Progress dialog that sends a charging stop for one transaction id and calls onStopSuccess on the
 * host ChargeInfoActivity when the service emits. An error shows a toast, and both completion and
 * error close the dialog.
 */
package com.talvabex.charge.payment.dialog;

import android.os.Bundle;
import android.widget.Toast;

import com.talvabex.charge.R;
import com.talvabex.charge.payment.ChargeInfoActivity;
import com.talvabex.shared.ws.TraviPayService;

import javax.inject.Inject;

import rx.Observable;
import rx.utils.RxProgressFragment;

public class ChargePayStopProgressDialog extends RxProgressFragment<Void> {
    @Inject
    TraviPayService mTraviPayService;

    public static ChargePayStopProgressDialog newInstance(long transactionId) {
        ChargePayStopProgressDialog f = new ChargePayStopProgressDialog();
        f.setArgs(transactionId);

        return f;
    }

    /**
     * The host must be a ChargeInfoActivity, which supplies the component used to inject the
     * service.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // inject dependencies
        ((ChargeInfoActivity) getActivity()).component().inject(this);
    }

    @Override
    protected Observable<Void> createObservable() {
        // The id given to newInstance comes back from getArgs and is cast to Long and unboxed, so
        // a null value would throw here.
        long transactionId = (Long) getArgs();

        return mTraviPayService.chargingPaymentStop(transactionId);
    }

    /**
     * The stop call emits Void, so only the arrival of an item matters.
     */
    @Override
    public void onNext(Void aVoid) {
        ((ChargeInfoActivity) getActivity()).onStopSuccess();
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        dismissAllowingStateLoss();
    }

    /**
     * dismissAllowingStateLoss closes the dialog even after the activity state has been saved.
     */
    @Override
    public void onError(Throwable e) {
        super.onError(e);
        Toast.makeText(getActivity(), R.string.error_generic_try_again, Toast.LENGTH_LONG).show();
        dismissAllowingStateLoss();
    }
}
