/*
 * A country in the supportedOperators answer, with its dialing prefix and operators. Gson fills it
 * using the JSON names given.
 */
package com.talvabex.shared.activation.data;

import com.google.gson.annotations.SerializedName;

public class OperatorCountry {

    @SerializedName("countryID")
    public int countryID;

    @SerializedName("name")
    public String name;

    @SerializedName("mcc")
    public String mcc;

    /**
     * For example "+385".
     */
    @SerializedName("phonePrefix")
    public String phonePrefix;

    @SerializedName("operators")
    public Operator[] operators;
}
