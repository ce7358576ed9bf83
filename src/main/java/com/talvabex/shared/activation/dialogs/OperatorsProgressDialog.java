/*
 * Loads the operator data bundle behind a non-cancelable progress fragment and passes it to
 * ActivationActivity. onCreate injects the services, createObservable returns the service's
 * user-bundle observable, and RxProgressFragment delivers the result to onNext or onError. An
 * error shows an alert offering retry or cancel; the alert is held in dialog so onDestroy can
 * close it.
 */
package com.talvabex.shared.activation.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.talvabex.shared.R;
import com.talvabex.shared.activation.ActivationActivity;
import com.talvabex.shared.activation.ActivationComponent;
import com.talvabex.shared.activation.ActivationServiceProvider;
import com.talvabex.shared.activation.data.ActivationUserBundle;
import com.talvabex.shared.activation.service.ActivationProvider;

import dagger.utils.DaggerService;

import javax.inject.Inject;

import rx.Observable;
import rx.utils.RxProgressFragment;

import timber.log.Timber;

public class OperatorsProgressDialog extends RxProgressFragment<ActivationUserBundle> {

    @Inject
    ActivationProvider activationProvider;
    @Inject
    ActivationServiceProvider service;
    /**
     * Set only by showErrorDialog, so it is null until the first error and is replaced on each
     * later one.
     */
    Dialog dialog;


    public static OperatorsProgressDialog newInstance() {
        OperatorsProgressDialog operatorsProgressDialog = new OperatorsProgressDialog();
        operatorsProgressDialog.setCancelable(false);
        return operatorsProgressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerService.<ActivationComponent>from(getContext()).inject(this);
    }

    @Override
    public Observable<ActivationUserBundle> createObservable() {
        // There is no mock branch here, unlike the other progress dialogs, so this always asks the
        // service.
        return service.createUserBundleObservable();
    }

    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false)
                .setMessage(getActivity().getString(R.string.activation_could_not_load_operator_data))
                .setPositiveButton(getActivity().getString(R.string.activation_try_again),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startObservable(true);
                            }
                        })
                .setNegativeButton(getActivity().getString(R.string.activation_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel clears activation and finishes the host activity without starting
                        // another one.
                        activationProvider.clearActivation();
                        getActivity().finish();
                    }
                });
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Logs the throwable at debug level with an empty message before the alert is shown.
        Timber.d(e, "");
        showErrorDialog();
    }


    @Override
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onNext(ActivationUserBundle userBundle) {
        ((ActivationActivity) getActivity()).updateOperatorsData(userBundle);
        // dismissAllowingStateLoss lets the dismissal proceed even after the host has saved its
        // state.
        dismissAllowingStateLoss();
    }

}
