/*
 * Interface listing the application-wide objects other code can obtain: the qualified HTTP client,
 * the service interfaces, the activation objects, the session manager, the setup values and the
 * time formatter. It also offers member injection for AuthProblemDialog. The provider methods of
 * SharedAppModule supply matching types.
 */
package com.talvabex.shared.di;

import android.app.Application;

import com.talvabex.shared.activation.ActivationServiceProvider;
import com.talvabex.shared.activation.ActivationSetup;
import com.talvabex.shared.activation.service.ActivationProvider;
import com.talvabex.shared.profile.SessionManager;
import com.talvabex.shared.utils.SystemTimeFormat;
import com.talvabex.shared.widgets.AuthProblemDialog;
import com.talvabex.shared.ws.TraviPayService;
import com.talvabex.shared.ws.garagepayment.GarageService;

import javax.inject.Named;

import okhttp3.OkHttpClient;

public interface SharedAppComponent {
    /**
     * Carries the same name as SharedAppModule's client provider, so it resolves to that
     * configured client and not to an unqualified OkHttpClient.
     */
    @Named("travipay")
    OkHttpClient providesOkHttpClient();

    TraviPayService provideTraviPayService();

    ActivationProvider provideActivationProvider();

    ActivationSetup provideActivationSetup();

    ActivationServiceProvider provideActivationServiceProvider();

    GarageService provideGarageService();

    Application provideApplication();

    SessionManager provideSessionManager();

    AppSetup provideAppSetup();

    SystemTimeFormat provideSystemTimeFormat();

    void inject(AuthProblemDialog dialog);
}
