/*
 * Carries the registration-confirm reply that Gson fills from the apiReturnStatus and secretKey
 * keys; isOk judges it, and mock emits one prebuilt reply with status 1 after a one-second delay.
 */
package com.talvabex.shared.activation.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class RegisterConfirmResponse {

    @SerializedName("apiReturnStatus")
    public int apiReturnStatus;

    @SerializedName("secretKey")
    public String secretKey;

    public boolean isOk() {
        // Both conditions must hold, so a status of 1 with a null or empty secretKey still fails,
        // as does any other status.
        return apiReturnStatus == 1 && !TextUtils.isEmpty(secretKey);
    }

    public static Observable<RegisterConfirmResponse> mock() {

        RegisterConfirmResponse registerConfirmResponse = new RegisterConfirmResponse();
        registerConfirmResponse.apiReturnStatus = 1;
        registerConfirmResponse.secretKey = "fjslkdjfslkdf";
        return Observable.just(registerConfirmResponse).delay(1, TimeUnit.SECONDS);
    }
}
