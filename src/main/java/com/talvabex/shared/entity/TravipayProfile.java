/*
 * Holds the user's profile, covering customer, payment and pricing types, contact data and
 * registration state, and derives status checks and display strings from it. The checks compare
 * string codes for customer type, user state and pricing type; the display helpers skip empty
 * values or substitute "-". mock() and mockAsNotRegistered() build sample profiles. writeToParcel
 * and the Parcel constructor move every field in one shared order, with the two Dates as
 * Serializable.
 */
package com.talvabex.shared.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Date;

/**
 * Travipay Profile.
 */

public class TravipayProfile implements Parcelable {

    /**
     * Values of userState; only REGISTERED and MAIL_CONFIRMED count as registered, and any other
     * value or null counts as not registered.
     */
    public static final String NOT_REGISTERED = "not_registered";
    public static final String REGISTERED = "registered";
    public static final String MAIL_CONFIRMED = "mail_confirmed";

    public int customerTypeID;
    public int paymentTypeID;

    public String paymentTypeCode;
    public String customerTypeCode;

    public String firstName;
    public String lastName;
    public String operaterName;
    public String paymentTypeName;

    public String email;
    public String address;
    public String city;
    public String postalCode;
    public String msisdn;

    public String userState;

    public int pricingTypeID;
    public String pricingTypeCode;
    public String pendingPricingTypeCode;
    public Date pricingPeriodEnd;
    public Date pendingPricingPeriodStart;


    public boolean isBusinsess() {
        return "LEGAL".equals(customerTypeCode);
    }

    public boolean isPrivateCustomer() {
        return "PHYSICAL".equals(customerTypeCode);
    }

    public boolean isRegistered() {
        // A confirmed mail also counts as registered, so isRegistered is always the exact negation
        // of isNotRegistered; a null userState makes it false.
        return REGISTERED.equals(userState) || isOnlyMailConfirmed();
    }

    public boolean isOnlyMailConfirmed() {
        return MAIL_CONFIRMED.equals(userState);
    }

    public boolean isNotRegistered() {
        return !REGISTERED.equals(userState) && !MAIL_CONFIRMED.equals(userState);
    }

    public boolean isPremium() {
        // True if either the current or the pending pricing code is PREMIUM or PREMIUM_PLUS; e.g.
        // current "FREE" with pending "PREMIUM" gives true.
        return ("PREMIUM".equals(pricingTypeCode) || "PREMIUM_PLUS".equals(pricingTypeCode))
                || ("PREMIUM".equals(pendingPricingTypeCode) || "PREMIUM_PLUS".equals(pendingPricingTypeCode));
    }


    @NonNull
    public String getDisplayName() {
        final StringBuilder displayName = new StringBuilder();
        if (!TextUtils.isEmpty(firstName)) {
            displayName.append(firstName);
        }
        // The separating space is always added and trim removes it when a name is missing: first
        // name "F" with no last name gives "F", and both missing gives "".
        displayName.append(" ");
        if (!TextUtils.isEmpty(lastName)) {
            displayName.append(lastName);
        }

        return displayName.toString().trim();
    }


    @NonNull
    public String getDisplayAddress() {
        final StringBuilder displayAddress = new StringBuilder();
        if (!TextUtils.isEmpty(address)) {
            displayAddress.append(address);
        }

        // Postal code and city are only added as a pair, so if either is empty both are left out.
        // The comma appears only after an address: address "A", postal code "P" and city "C" give
        // "A, P C", and without the address the result is "P C".
        if (!TextUtils.isEmpty(postalCode) && !TextUtils.isEmpty(city)) {
            displayAddress.append(displayAddress.length() > 0 ? ", " : "");
            displayAddress.append(postalCode);
            displayAddress.append(" ");
            displayAddress.append(city);
        }

        return displayAddress.toString().trim();
    }

    @NonNull
    public String operatorDisplay() {
        return TextUtils.isEmpty(operaterName) ? "-" : operaterName;
    }


    @Nullable
    public String mobileOperatorInfoDisplay() {
        // Returns null instead of a partial string unless both operator name and msisdn are
        // non-empty; the result is the operator name, a space, then msisdn.
        if (!TextUtils.isEmpty(operaterName) && !TextUtils.isEmpty(msisdn)) {
            return operaterName + " " + msisdn;
        } else {
            return null;
        }
    }


    @NonNull
    public String paymentTypeDisplay() {
        return TextUtils.isEmpty(paymentTypeName) ? "-" : paymentTypeName;
    }


    @NonNull
    public String displayEmail() {
        return TextUtils.isEmpty(email) ? "-" : email;
    }


    /**
     * Sample profile for which isRegistered is true and, with pricing code "FREE", isPremium is
     * false.
     */
    public static TravipayProfile mock() {
        final TravipayProfile dummyProfile = new TravipayProfile();
        dummyProfile.firstName = "Alex";
        dummyProfile.lastName = "Sample";
        dummyProfile.operaterName = "T-Mobile HR";
        dummyProfile.paymentTypeName = "SEPA";
        dummyProfile.email = "alex.sample@mail.example";

        dummyProfile.city = "Sampletown";
        dummyProfile.address = "Example Street 1";
        dummyProfile.postalCode = "00000";
        dummyProfile.msisdn = "+490000000000";
        dummyProfile.operaterName = "O2";
        dummyProfile.userState = REGISTERED;
        dummyProfile.pricingTypeCode = "FREE";

        return dummyProfile;
    }

    /**
     * Sample with state NOT_REGISTERED and no names, so isNotRegistered is true and getDisplayName
     * returns "".
     */
    public static TravipayProfile mockAsNotRegistered() {
        final TravipayProfile dummyProfile = new TravipayProfile();
        dummyProfile.operaterName = "T-Mobile HR";
        dummyProfile.paymentTypeName = "Operator";
        dummyProfile.userState = NOT_REGISTERED;

        return dummyProfile;
    }


    /**
     * Empty constructor.
     */
    public TravipayProfile() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order differs from the declarations (pricingTypeID is third, customerTypeCode near the
        // end); the constructor must read in exactly this order.
        dest.writeInt(this.customerTypeID);
        dest.writeInt(this.paymentTypeID);
        dest.writeInt(this.pricingTypeID);
        dest.writeString(this.paymentTypeCode);
        dest.writeString(this.pricingTypeCode);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.operaterName);
        dest.writeString(this.paymentTypeName);
        dest.writeString(this.email);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.postalCode);
        dest.writeString(this.msisdn);
        dest.writeString(this.userState);
        dest.writeString(this.customerTypeCode);
        dest.writeString(this.pendingPricingTypeCode);
        // Dates go through Java serialization; a null Date is written as null and read back as
        // null.
        dest.writeSerializable(this.pricingPeriodEnd);
        dest.writeSerializable(this.pendingPricingPeriodStart);
    }

    protected TravipayProfile(Parcel in) {
        this.customerTypeID = in.readInt();
        this.paymentTypeID = in.readInt();
        this.pricingTypeID = in.readInt();
        this.paymentTypeCode = in.readString();
        this.pricingTypeCode = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.operaterName = in.readString();
        this.paymentTypeName = in.readString();
        this.email = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.postalCode = in.readString();
        this.msisdn = in.readString();
        this.userState = in.readString();
        this.customerTypeCode = in.readString();
        this.pendingPricingTypeCode = in.readString();
        // Casts back to Date, matching the two writeSerializable calls that end writeToParcel.
        this.pricingPeriodEnd = (Date) in.readSerializable();
        this.pendingPricingPeriodStart = (Date) in.readSerializable();
    }

    public static final Creator<TravipayProfile> CREATOR = new Creator<TravipayProfile>() {
        @Override
        public TravipayProfile createFromParcel(Parcel source) {
            return new TravipayProfile(source);
        }

        @Override
        public TravipayProfile[] newArray(int size) {
            return new TravipayProfile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
