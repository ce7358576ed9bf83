/*
 * Runs the registration-confirm request behind a non-cancelable progress fragment and routes its
 * outcome. newInstance stores the parameter and whether it is a URL in the arguments; onCreate
 * reads them back and injects the services, and createObservable, driven by RxProgressFragment,
 * returns either the mock reply or the real call. A reply hands control to
 * ActivationConfirmActivity's confirmation dialog, while an error opens an alert offering a retry
 * or a fresh start of the app after clearing activation. The alert is kept in dialog so onDestroy
 * can close it.
 */
package com.talvabex.shared.activation.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.talvabex.shared.R;
import com.talvabex.shared.activation.ActivationComponent;
import com.talvabex.shared.activation.ActivationConfirmActivity;
import com.talvabex.shared.activation.ActivationConsts;
import com.talvabex.shared.activation.ActivationServiceProvider;
import com.talvabex.shared.activation.data.RegisterConfirmResponse;
import com.talvabex.shared.activation.service.ActivationProvider;

import dagger.utils.DaggerService;

import javax.inject.Inject;

import rx.Observable;
import rx.utils.RxProgressFragment;

public class ActivationConfirmProgressDialog extends RxProgressFragment<RegisterConfirmResponse> {

    private static String EXTRA_PARAM = "EXTRA_PARAM";
    private static String EXTRA_IS_URL = "EXTRA_IS_URL";
    @Inject
    ActivationServiceProvider service;
    @Inject
    ActivationProvider activationProvider;
    private String param;
    private boolean isUrl;
    private AlertDialog dialog;

    /**
     * The param becomes one of two request fields depending on isUrl; createObservable makes that
     * choice.
     */
    public static ActivationConfirmProgressDialog newInstance(String param, boolean isUrl) {
        ActivationConfirmProgressDialog activationConfirmProgressDialog = new ActivationConfirmProgressDialog();
        activationConfirmProgressDialog.setCancelable(false);
        final Bundle args = new Bundle();
        args.putString(EXTRA_PARAM, param);
        args.putBoolean(EXTRA_IS_URL, isUrl);
        activationConfirmProgressDialog.setArguments(args);
        return activationConfirmProgressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must have been set through newInstance; if they were not, getArguments()
        // returns null and this line throws.
        param = getArguments().getString(EXTRA_PARAM);
        isUrl = getArguments().getBoolean(EXTRA_IS_URL);

        // service and activationProvider stay null until this injection runs.
        DaggerService.<ActivationComponent>from(getContext()).inject(this);
    }

    @Override
    protected Observable<RegisterConfirmResponse> createObservable() {

        if (ActivationConsts.mockValues(getContext())) {
            return RegisterConfirmResponse.mock();
        } else {
            // Exactly one argument carries param. With isUrl true the call is
            // registerConfirm(param, null), and otherwise it is registerConfirm(null, param).
            return service.registerConfirm(isUrl ? param : null, !isUrl ? param : null);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        showErrorDialog();
    }

    @Override
    public void onNext(RegisterConfirmResponse response) {

        // The null check covers a fragment that is already detached when the reply arrives; the
        // cast requires the host to be ActivationConfirmActivity.
        if (getActivity() != null) {
            ((ActivationConfirmActivity) getActivity()).showConfirmationDialog();
        }
        // dismissAllowingStateLoss lets the dismissal go through even after the host has saved its
        // instance state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // Closing the alert here keeps it from staying on screen after the fragment is destroyed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false)
                .setMessage(getActivity().getString(R.string.activation_registration_confirm_error))
                .setPositiveButton(getActivity().getString(R.string.activation_try_again),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Retry reruns the request through startObservable(true).
                                startObservable(true);
                            }
                        })
                .setNegativeButton(getActivity().getString(R.string.activation_reenter_phone_number), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Activation state is cleared first. The current activity then finishes,
                        // and the app's launch intent is started with CLEAR_TOP and CLEAR_TASK.
                        activationProvider.clearActivation();
                        getActivity().finish();

                        Intent i = getActivity().getPackageManager()
                                .getLaunchIntentForPackage(getActivity().getPackageName());
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                });
        dialog = builder.create();
        dialog.show();
    }
}
