/*
 * Hands out the activation Retrofit services and OkHttp client. It also builds the Observables the
 * activation flow subscribes to: header enrichment info, registration by header enrichment, its
 * check, and the bundle for the activation form.
 */
package com.talvabex.shared.activation;

import android.support.annotation.Nullable;

import com.talvabex.shared.activation.data.ActivationUserBundle;
import com.talvabex.shared.activation.data.HEActivation;
import com.talvabex.shared.activation.data.HEDeviceInfo;
import com.talvabex.shared.activation.data.RegisterConfirmResponse;
import com.talvabex.shared.activation.service.HEService;
import com.talvabex.shared.activation.service.HEServiceInfo;

import okhttp3.OkHttpClient;

import rx.Observable;

public interface ActivationServiceProvider {

    ActivationService service();

    /**
     * Confirms with the full URL from the SMS or, without one, with the code.
     */
    Observable<RegisterConfirmResponse> registerConfirm(@Nullable String url, @Nullable String code);

    OkHttpClient okClient();

    HEService serviceHE();

    HEServiceInfo serviceHEInfo();

    Observable<HEDeviceInfo> createHEInfoObservable();

    Observable<HEActivation> createHEObservable();

    /**
     * Observable<Void> carries no value, so subscribers learn the outcome only from completion or
     * error.
     */
    Observable<Void> createHECheckObservable();

    Observable<ActivationUserBundle> createUserBundleObservable();
}
