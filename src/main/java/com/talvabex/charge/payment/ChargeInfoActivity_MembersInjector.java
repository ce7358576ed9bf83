/*
 * Injects the payment service into ChargeInfoActivity, taking a value from the provider on each
 * injection call.
 */
package com.talvabex.charge.payment;

import com.talvabex.shared.ws.TraviPayService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChargeInfoActivity_MembersInjector implements MembersInjector<ChargeInfoActivity> {
    private final Provider<TraviPayService> mTraviPayServiceProvider;

    public ChargeInfoActivity_MembersInjector(Provider<TraviPayService> mTraviPayServiceProvider) {
        this.mTraviPayServiceProvider = mTraviPayServiceProvider;
    }

    public static MembersInjector<ChargeInfoActivity> create(Provider<TraviPayService> mTraviPayServiceProvider) {
        return new ChargeInfoActivity_MembersInjector(mTraviPayServiceProvider);
    }

    @Override
    public void injectMembers(ChargeInfoActivity instance) {
        // A null target fails here with an explicit message rather than at a later field access.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mTraviPayService = mTraviPayServiceProvider.get();
    }

    /**
     * Sets only this field from the provider without needing an injector instance, and skips the
     * null check.
     */
    public static void injectMTraviPayService(ChargeInfoActivity instance, Provider<TraviPayService> mTraviPayServiceProvider) {
        instance.mTraviPayService = mTraviPayServiceProvider.get();
    }
}
