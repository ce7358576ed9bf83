/*
 * Dagger component whose inject methods fill the @Inject fields of the activation activities and
 * progress dialogs, using bindings exposed by SharedAppComponent. Each screen or dialog must call
 * its matching inject before using those fields.
 */
package com.talvabex.shared.activation;

import com.talvabex.shared.activation.dialogs.ActivationConfirmProgressDialog;
import com.talvabex.shared.activation.dialogs.OperatorsProgressDialog;
import com.talvabex.shared.activation.dialogs.RegisterInitProgressDialog;
import com.talvabex.shared.di.SharedAppComponent;

import dagger.Component;

/**
 * Graph of the activation screens and their progress dialogs, built on the shared app graph.
 */
@Component(dependencies = SharedAppComponent.class)
public interface ActivationComponent {

    void inject(OperatorsProgressDialog dialog);

    void inject(RegisterInitProgressDialog dialog);

    void inject(ActivationConfirmProgressDialog dialog);

    void inject(ActivationActivity activity);

    void inject(ActivationConfirmActivity activity);

    void inject(RegisterProfileCheckProgressDialog dialog);
}
