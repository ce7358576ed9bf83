/*
 * Declares the injection entry points for the start and stop progress dialogs and the info
 * activity. Its bindings come from SharedAppComponent, and each inject method fills the @Inject
 * fields of the instance it is given.
 */
package com.talvabex.charge.payment.di;

import com.talvabex.charge.payment.ChargeInfoActivity;
import com.talvabex.charge.payment.dialog.ChargePayInitProgressDialog;
import com.talvabex.charge.payment.dialog.ChargePayStopProgressDialog;
import com.talvabex.shared.di.SharedAppComponent;

import dagger.Component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@ChargePayComponent.Scope
@Component(dependencies = SharedAppComponent.class)
public interface ChargePayComponent {

    void inject(ChargePayInitProgressDialog dialog);

    void inject(ChargePayStopProgressDialog dialog);

    void inject(ChargeInfoActivity activity);

    /**
     * Scope annotation with runtime retention that marks this component.
     */
    @javax.inject.Scope
    @Retention(RetentionPolicy.RUNTIME)
    @interface Scope {
    }

}
