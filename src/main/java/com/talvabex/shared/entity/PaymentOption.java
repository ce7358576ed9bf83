/*
 * Immutable payment method value, filled from JSON through Gson and parcelled through its concrete
 * subclass. It carries a display name and description, a type code that
 * ExtendedProfile.paymentOptions(String) filters on, an optional ID, a preferred flag, and
 * optional bank or card fields. The static factories build fixed sample options.
 */
package com.talvabex.shared.entity;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

@AutoValue
public abstract class PaymentOption implements Parcelable {

    @SerializedName("name")
    public abstract String name();

    @SerializedName("description")
    @Nullable
    public abstract String description();

    @SerializedName("paymentTypeCode")
    public abstract String paymentTypeCode();

    @SerializedName("paymentID")
    @Nullable
    public abstract String paymentID();

    @SerializedName("isPreferred")
    public abstract boolean isPreferred();

    @SerializedName("sepaIBAN")
    @Nullable
    public abstract String sepaIBAN();

    @SerializedName("sepaBIC")
    @Nullable
    public abstract String sepaBIC();

    @SerializedName("cardMask")
    @Nullable
    public abstract String cardMask();

    @SerializedName("cardType")
    @Nullable
    public abstract String cardType();

    /**
     * Has no paymentID, unlike the other factories.
     */
    public static PaymentOption createOperator() {
        return new AutoValue_PaymentOption("Mobile operator", "O2 +4915100000000", "OPERATOR", null, false, null, null, null, null);
    }

    /**
     * Each call creates a new random UUID as paymentID, so repeated calls give options that differ
     * in paymentID and do not compare equal.
     */
    public static PaymentOption createSEPA() {
        return new AutoValue_PaymentOption("SEPA", "HR389304859408349058", "BANKINV", UUID.randomUUID().toString(), false, null, null, null, null);
    }

    public static PaymentOption createCreditCard() {
        return new AutoValue_PaymentOption("Credit card", "Visa 4566 **** **** 6001", "CARD", UUID.randomUUID().toString(), true, "HR3948349023", "8794325", "w45325", "45345");
    }

    /**
     * The IBAN fills both the description and sepaIBAN, so the description shows the account
     * number. No card fields are set, and each call gets a fresh random paymentID.
     */
    public static PaymentOption createSEPA(String iBan, String bIC) {
        return new AutoValue_PaymentOption(
                "SEPA",
                iBan,
                "BANKINV",
                UUID.randomUUID().toString(),
                false,
                iBan,
                bIC,
                null,
                null);
    }

    public abstract PaymentOption withIsPreferred(boolean isPreferred);

    public static TypeAdapter<PaymentOption> typeAdapter(Gson gson) {
        return new AutoValue_PaymentOption.GsonTypeAdapter(gson);
    }
}
