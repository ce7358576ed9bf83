/*
 * Immutable customer profile that Gson fills from JSON and Android can parcel. It holds pricing
 * codes, contact and address data, premium prices and payment options. Static factories build
 * instances directly. The helpers below combine the nullable name and address parts into display
 * strings, filter payment options by type and derive flags. hasAddress depends on
 * getDisplayAddress, so any change to the address format affects it too.
 */
package com.talvabex.shared.entity;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@AutoValue
public abstract class ExtendedProfile implements Parcelable {
    @SerializedName("customerTypeCode")
    public abstract String customerTypeCode();

    @SerializedName("pricingTypeCode")
    public abstract String pricingTypeCode();

    @SerializedName("pendingPricingTypeCode")
    @Nullable
    public abstract String pendingPricingTypeCode();

    @SerializedName("email")
    public abstract String email();

    @SerializedName("firstName")
    @Nullable
    public abstract String firstName();

    @SerializedName("lastName")
    @Nullable
    public abstract String lastName();

    /**
     * The JSON key address maps to street, and the key city maps to cityName below.
     */
    @SerializedName("address")
    @Nullable
    public abstract String street();

    @SerializedName("streetNumber")
    @Nullable
    public abstract String streetNumber();

    @SerializedName("city")
    @Nullable
    public abstract String cityName();

    /**
     * Boxed so an absent postal code stays null; getDisplayAddress also treats values of 0 or less
     * as absent.
     */
    @SerializedName("postalCode")
    @Nullable
    public abstract Integer postalCode();

    @SerializedName("countryId")
    public abstract int countryID();

    @SerializedName("pendingPricingPeriodStart")
    @Nullable
    public abstract Date pendingPricingPeriodStart();

    @SerializedName("pricingPeriodEnd")
    @Nullable
    public abstract Date pricingPeriodEnd();

    @SerializedName("premiumPricing")
    public abstract float premiumPricing();

    @SerializedName("premiumPlusPricing")
    public abstract float premiumPlusPricing();

    @SerializedName("paymentOptions")
    public abstract List<PaymentOption> paymentOptions();

    /**
     * customerTypeCode is fixed to PHYSICAL and the premium prices to 2.49 and 24.99 whatever the
     * arguments are. The int postalCode is boxed, so it is never null from this factory.
     */
    public static ExtendedProfile create(String email, String firstName, String lastName, String street, String streetNumber, String cityName,
                                         int postalCode, int countryID, List<PaymentOption> paymentOptions, String pricingTypeCode, String pendingPricingTypeCode,
                                         Date pendingPricingPeriodStart, Date pricingPeriodEnd) {
        return new AutoValue_ExtendedProfile(
                "PHYSICAL",
                pricingTypeCode,
                pendingPricingTypeCode,
                email,
                firstName,
                lastName,
                street,
                streetNumber,
                cityName,
                postalCode,
                countryID,
                pendingPricingPeriodStart,
                pricingPeriodEnd,
                2.49f,
                24.99f,
                paymentOptions);
    }


    /**
     * Builds a fully filled sample profile with four payment options; its two credit cards get
     * different random payment IDs.
     */
    public static ExtendedProfile create() {
        return new AutoValue_ExtendedProfile(
                "PHYSICAL",
                "FREE",
                "FREE",
                "jane.doe@mail.example",
                "Jane",
                "Doe",
                "Sample Street",
                "28",
                "Sampletown",
                43284,
                1,
                null,
                null,
                2.49f,
                24.99f,
                Arrays.asList(
                        PaymentOption.createOperator(),
                        PaymentOption.createSEPA(),
                        PaymentOption.createCreditCard(),
                        PaymentOption.createCreditCard()
                ));
    }

    /**
     * Like create() but with empty name and address strings and a null postal code. getDisplayName
     * and getDisplayAddress therefore return empty strings, and hasAddress and
     * userHasEnoughDataForSEPAInput return false. The SEPA option is left out.
     */
    public static ExtendedProfile createNoDetails() {
        return new AutoValue_ExtendedProfile(
                "PHYSICAL",
                "FREE",
                "FREE",
                "jane.doe@mail.example",
                "",
                "",
                "",
                "",
                "",
                null,
                1,
                null,
                null,
                2.49f,
                24.99f,
                Arrays.asList(
                        PaymentOption.createOperator(),
                        PaymentOption.createCreditCard(),
                        PaymentOption.createCreditCard()
                ));
    }

    public static TypeAdapter<ExtendedProfile> typeAdapter(Gson gson) {
        return new AutoValue_ExtendedProfile.GsonTypeAdapter(gson);
    }

    /*

    Helpers

    */
    @NonNull
    public String getDisplayName() {
        // A space is always appended and the result trimmed. First name "Ann" alone gives "Ann",
        // last name "Lee" alone gives "Lee", and neither gives an empty string.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(firstName()))
            sb.append(firstName());
        sb.append(" ");
        if (!TextUtils.isEmpty(lastName()))
            sb.append(lastName());
        return sb.toString().trim();
    }

    @NonNull
    public String getDisplayAddress() {
        StringBuilder sb = new StringBuilder();
        // The street number is used only when a street exists, so number "12" with no street is
        // dropped.
        if (!TextUtils.isEmpty(street())) {
            sb.append(street());
            if (!TextUtils.isEmpty(streetNumber())) {
                sb.append(" ").append(streetNumber());
            }
        }
        // Postal code and city are added only together: postal 10115 with a null city adds
        // nothing. Street "Main St", number "5", postal 10115 and city "Town" give "Main St 5,
        // 10115 Town"; without a street the result is "10115 Town".
        if (postalCode() != null &&
                postalCode() > 0 &&
                !TextUtils.isEmpty(cityName())) {
            sb.append(sb.length() > 0 ? ", " : "").append(postalCode()).append(" ").append(cityName());
        }
        return sb.toString().trim();
    }

    @NonNull
    public List<PaymentOption> paymentOptions(@NonNull String paymentTypeCode) {
        List<PaymentOption> paymentOptionsFiltered = new ArrayList<>();
        // The match is exact and case-sensitive. Because equals is called on the argument, options
        // with a null type are skipped rather than throwing. The result is a new list, so changing
        // it leaves the profile's options untouched.
        for (PaymentOption p : paymentOptions()) {
            if (paymentTypeCode.equals(p.paymentTypeCode()))
                paymentOptionsFiltered.add(p);
        }
        return paymentOptionsFiltered;
    }

    public boolean userHasEnoughDataForSEPAInput() {
        // Both names must be non-empty; a profile with only a first name returns false.
        return !TextUtils.isEmpty(firstName()) && !TextUtils.isEmpty(lastName());
    }

    public boolean hasAddress() {
        // True when any address part is shown. A street alone is enough, but a city without a
        // positive postal code is not.
        return !TextUtils.isEmpty(getDisplayAddress());
    }
}
