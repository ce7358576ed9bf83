package com.talvabex.shared.activation.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class HEDeviceInfo {

    @SerializedName("msisdn")
    public String msisdn;

    @SerializedName("mobileOperatorId")
    public int mobileOperatorId;

    /**
     * Valid only when the network gave both the number and the operator.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(msisdn) && mobileOperatorId > 0;
    }
}
