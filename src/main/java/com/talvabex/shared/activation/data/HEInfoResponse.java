/*
 * Answer of HEService.resloveDeviceInfo; Gson fills only transactionID.
 */
package com.talvabex.shared.activation.data;

import com.google.gson.annotations.SerializedName;

public class HEInfoResponse {

    @SerializedName("transactionID")
    public String transactionID;
}
