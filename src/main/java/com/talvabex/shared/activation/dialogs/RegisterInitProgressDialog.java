/*
 * Starts registration for a phone number and operator behind a non-cancelable progress fragment
 * that keeps the screen on. newInstance packs an Args object through GsonParceler into the
 * arguments; onCreate injects the services, unpacks Args and caches the host activity before
 * calling super. createObservable returns either the mock reply or the real activate call. onNext
 * records the user on success and moves ActivationActivity on, while failures and rejected replies
 * open a retry-or-cancel alert that onDestroy closes.
 */
package com.talvabex.shared.activation.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.WindowManager;

import com.talvabex.shared.R;
import com.talvabex.shared.activation.ActivationActivity;
import com.talvabex.shared.activation.ActivationComponent;
import com.talvabex.shared.activation.ActivationConsts;
import com.talvabex.shared.activation.ActivationServiceProvider;
import com.talvabex.shared.activation.ActivationSetup;
import com.talvabex.shared.activation.data.RegisterInitResponse;
import com.talvabex.shared.activation.service.ActivationProvider;
import com.talvabex.shared.utils.GsonParceler;
import com.talvabex.shared.utils.LocaleManager;
import com.talvabex.shared.ws.RxTransformWsResponseWrapper;

import dagger.utils.DaggerService;

import javax.inject.Inject;

import rx.Observable;
import rx.utils.RxProgressFragment;

import timber.log.Timber;

public class RegisterInitProgressDialog extends RxProgressFragment<RegisterInitResponse> {

    @Inject
    ActivationServiceProvider mModule;
    @Inject
    ActivationProvider activationProvider;
    @Inject
    ActivationSetup activationSetup;
    /**
     * Cached in onCreate by a cast, so the host must be an ActivationActivity; onNext calls
     * skipToNextActivity on it.
     */
    private ActivationActivity mActivity;
    private Args mArgs;
    private AlertDialog alertDialog;


    public static RegisterInitProgressDialog newInstance(Args args) {

        RegisterInitProgressDialog registerInitProgressDialog = new RegisterInitProgressDialog();
        registerInitProgressDialog.setCancelable(false);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("args", GsonParceler.instance().wrap(args));
        registerInitProgressDialog.setArguments(bundle);
        return registerInitProgressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DaggerService.<ActivationComponent>from(getContext()).inject(this);
        // Args makes a round trip through GsonParceler, so its fields must survive Gson
        // serialization; here they are two plain strings.
        mArgs = (Args) GsonParceler.instance().unwrap(getArguments().getParcelable("args"));
        mActivity = (ActivationActivity) getActivity();
        // super.onCreate runs last, after injection and Args parsing, so anything it triggers
        // already sees mModule, activationSetup and mArgs set.
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // FLAG_KEEP_SCREEN_ON stops the display from sleeping while this dialog's window is
        // showing.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return dialog;
    }

    @Override
    protected Observable<RegisterInitResponse> createObservable() {

        if (ActivationConsts.mockValues(getContext())) {
            return RegisterInitResponse.mock();
        } else {
            // The real call passes the msisdn, the operator ID, the constant 2, the locale string
            // and the partner key. Its result then goes through RxTransformWsResponseWrapper typed
            // to RegisterInitResponse.
            return mModule.service()
                    .activate(mArgs.mMsisdn, mArgs.mOperatorID, 2, LocaleManager.getLocaleString(getActivity()), activationSetup.partnerKey())
                    .compose(new RxTransformWsResponseWrapper<RegisterInitResponse>());
        }

    }

    @Override
    public void onNext(RegisterInitResponse response) {
        // A reply without a userID gets the same alert as a request error.
        if (response.isOk()) {

            // In mock mode nothing is stored, so activationProvider never receives the mock
            // userID.
            if (!ActivationConsts.mockValues(getContext())) {
                activationProvider.initRegister(response.userID, mArgs.mMsisdn);
            }
            // referenceUrl is passed on only when it is non-empty and
            // activationSetup.showDebugDialog() is true. For example, a URL with showDebugDialog
            // false yields null.
            mActivity.skipToNextActivity(
                    ((!TextUtils.isEmpty(response.referenceUrl)) && activationSetup.showDebugDialog()) ? response.referenceUrl : null);
        } else {
            showErrorDialog();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        Timber.d(e, "");
        showErrorDialog();
    }


    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false)
                .setMessage(getActivity().getString(R.string.activation_error_register))
                .setPositiveButton(getActivity().getString(R.string.activation_try_again),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startObservable(true);
                            }
                        })
                .setNegativeButton(getActivity().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel clears activation and finishes the host activity.
                        activationProvider.clearActivation();
                        getActivity().finish();
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onDestroy() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Its public fields are what GsonParceler serializes into the fragment arguments and restores
     * in onCreate.
     */
    public static class Args {
        public String mMsisdn;
        public String mOperatorID;

        public Args(String msisdn, String operatorID) {
            mMsisdn = msisdn;
            mOperatorID = operatorID;
        }
    }

}
