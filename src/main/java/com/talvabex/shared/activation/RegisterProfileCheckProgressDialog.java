/*
 * Progress dialog that waits on the session's profile observable and sends the hosting
 * ActivationConfirmActivity onward. A registered profile skips ahead, and an unregistered one
 * opens the register reminder. On error the dialog restarts the app and closes, and on completion
 * it closes.
 */
package com.talvabex.shared.activation;

import android.os.Bundle;

import com.talvabex.shared.entity.TravipayProfile;
import com.talvabex.shared.profile.SessionManager;

import dagger.utils.DaggerService;

import javax.inject.Inject;

import rx.Observable;
import rx.utils.RxProgressFragment;

public class RegisterProfileCheckProgressDialog extends RxProgressFragment<TravipayProfile> {

    @Inject
    SessionManager sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ActivationComponent is looked up from the context, so the host must be able to
        // supply one.
        DaggerService.<ActivationComponent>from(getContext()).inject(this);
    }

    @Override
    protected Observable<TravipayProfile> createObservable() {
        return sessionManager.observable();
    }

    @Override
    public void onNext(TravipayProfile travipayProfile) {
        // The cast assumes the host is ActivationConfirmActivity, and the null check covers a
        // fragment that is already detached.
        ActivationConfirmActivity activity = (ActivationConfirmActivity) getActivity();
        if (activity != null) {
            if (travipayProfile.isRegistered()) {
                activity.skipToNextActivity();
            } else {
                activity.startRegisterReminderActivity();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ActivationConfirmActivity activity = (ActivationConfirmActivity) getActivity();
        if (activity != null) {
            activity.restartTheApp();
        }
        // dismissAllowingStateLoss closes the dialog even after the host has saved its state,
        // where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        dismissAllowingStateLoss();
    }
}
