package com.talvabex.shared.activation.data;

import com.google.gson.annotations.SerializedName;

public class Operator {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    /**
     * Mobile network codes of this operator, matched against the SIM's MNC.
     */
    @SerializedName("mnc")
    public String[] mnc;
}
