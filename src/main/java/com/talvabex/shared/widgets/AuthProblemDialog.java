/*
 * The ActivationProvider is injected in onAttach, before onCreateDialog, so the field is set
 * before the button can use it. The activation is cleared before ActivationActivity starts, so
 * that screen finds none stored.
 */
package com.talvabex.shared.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.talvabex.shared.R;
import com.talvabex.shared.activation.ActivationActivity;
import com.talvabex.shared.activation.service.ActivationProvider;

import javax.inject.Inject;

import dagger.utils.Injector;

/**
 * Shown when the server refuses the signed calls (401) or no activation is stored: the stored
 * activation is dropped and the user is led to the activation screen.
 */
public class AuthProblemDialog extends DialogFragment {

    @Inject
    ActivationProvider activationProvider;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection must follow super.onAttach and needs the host context to expose a Dagger
        // component; otherwise the click handler would meet a null activationProvider.
        Injector.Extractor.from(context).component().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.auth_problem_title)
                .setMessage(R.string.auth_problem_message)
                .setPositiveButton(R.string.auth_problem_activate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored activation is cleared first, so the activation screen opened
                        // next starts with none stored.
                        activationProvider.clearActivation();
                        startActivity(new Intent(getActivity(), ActivationActivity.class));
                    }
                })
                .create();
    }
}
