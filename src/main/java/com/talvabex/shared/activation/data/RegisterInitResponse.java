/*
 * Carries the registration-start reply that Gson fills from the userID and referenceUrl keys; isOk
 * accepts it whenever userID is non-empty, and mock emits one reply with a userID and no
 * referenceUrl after a one-second delay.
 */
package com.talvabex.shared.activation.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class RegisterInitResponse {

    @SerializedName("userID")
    public String userID;
    @SerializedName("referenceUrl")
    public String referenceUrl;

    public boolean isOk() {
        return !TextUtils.isEmpty(userID);
    }

    public static Observable<RegisterInitResponse> mock() {

        RegisterInitResponse registerInitResponse = new RegisterInitResponse();
        registerInitResponse.userID = "sdjflksdjflskdf";
        return Observable.just(registerInitResponse).delay(1, TimeUnit.SECONDS);
    }
}
