/*
 * Gives the extended profile value a Parcel form so it can be written to and rebuilt from an
 * Android Parcel. writeToParcel flattens the sixteen fields in constructor order, and
 * CREATOR.createFromParcel reads them back in that same order to call the constructor, which
 * passes everything to the superclass. Each nullable field is preceded by an int marker: 1 means
 * null, and 0 means a value follows. Adding, removing or reordering a field therefore needs
 * matching changes in both methods.
 */
package com.talvabex.shared.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoValue_ExtendedProfile extends $AutoValue_ExtendedProfile {
    /**
     * The parameter order here is also the parcel order that writeToParcel and createFromParcel
     * keep.
     */
    AutoValue_ExtendedProfile(java.lang.String customerTypeCode, java.lang.String pricingTypeCode, @javax.annotation.Nullable java.lang.String pendingPricingTypeCode, java.lang.String email, @javax.annotation.Nullable java.lang.String firstName, @javax.annotation.Nullable java.lang.String lastName, @javax.annotation.Nullable java.lang.String street, @javax.annotation.Nullable java.lang.String streetNumber, @javax.annotation.Nullable java.lang.String cityName, @javax.annotation.Nullable java.lang.Integer postalCode, int countryID, @javax.annotation.Nullable java.util.Date pendingPricingPeriodStart, @javax.annotation.Nullable java.util.Date pricingPeriodEnd, float premiumPricing, float premiumPlusPricing, java.util.List<com.talvabex.shared.entity.PaymentOption> paymentOptions) {
        super(customerTypeCode, pricingTypeCode, pendingPricingTypeCode, email, firstName, lastName, street, streetNumber, cityName, postalCode, countryID, pendingPricingPeriodStart, pricingPeriodEnd, premiumPricing, premiumPlusPricing, paymentOptions);
    }

    public static final Parcelable.Creator<AutoValue_ExtendedProfile> CREATOR
            = new Parcelable.Creator<AutoValue_ExtendedProfile>() {
        @Override
        public AutoValue_ExtendedProfile createFromParcel(Parcel in) {
            // Java evaluates these arguments left to right, so each ternary reads its marker
            // before deciding whether to read a value. For example, a marker of 1 for firstName
            // yields null and consumes nothing more, so the next readInt is lastName's marker.
            // postalCode is read as a plain int and boxed only when its marker is 0.
            return new AutoValue_ExtendedProfile(
                    in.readString(), 
                    in.readString(), 
                    in.readInt() == 0 ? (java.lang.String) in.readString() : null, 
                    in.readString(), 
                    in.readInt() == 0 ? (java.lang.String) in.readString() : null, 
                    in.readInt() == 0 ? (java.lang.String) in.readString() : null, 
                    in.readInt() == 0 ? (java.lang.String) in.readString() : null, 
                    in.readInt() == 0 ? (java.lang.String) in.readString() : null, 
                    in.readInt() == 0 ? (java.lang.String) in.readString() : null, 
                    in.readInt() == 0 ? (java.lang.Integer) in.readInt() : null, 
                    in.readInt(), 
                    in.readInt() == 0 ? (java.util.Date) in.readSerializable() : null, 
                    in.readInt() == 0 ? (java.util.Date) in.readSerializable() : null, 
                    in.readFloat(), 
                    in.readFloat(), 
                    in.readArrayList(PaymentOption.class.getClassLoader())
            );
        }

        @Override
        public AutoValue_ExtendedProfile[] newArray(int size) {
            return new AutoValue_ExtendedProfile[size];
        }
    };

    /**
     * Nothing here holds file descriptors, so the contents flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Non-null fields go out with writeString alone and are read back with plain readString.
        // The sequence from here down must match the argument order in createFromParcel.
        dest.writeString(customerTypeCode());
        dest.writeString(pricingTypeCode());
        // Null marker convention: write 1 and nothing else for null, or write 0 followed by the
        // value.
        if (pendingPricingTypeCode() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(pendingPricingTypeCode());
        }
        dest.writeString(email());
        if (firstName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(firstName());
        }
        if (lastName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(lastName());
        }
        if (street() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(street());
        }
        if (streetNumber() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(streetNumber());
        }
        if (cityName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(cityName());
        }
        if (postalCode() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            // Unboxes the Integer; the null case is handled above, so this cannot throw
            // NullPointerException.
            dest.writeInt(postalCode());
        }
        dest.writeInt(countryID());
        if (pendingPricingPeriodStart() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            // Dates are written as Serializable objects and come back through readSerializable
            // with a cast.
            dest.writeSerializable(pendingPricingPeriodStart());
        }
        if (pricingPeriodEnd() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeSerializable(pricingPeriodEnd());
        }
        dest.writeFloat(premiumPricing());
        dest.writeFloat(premiumPlusPricing());
        // Read back with readArrayList using PaymentOption's class loader so the parcelled options
        // can be resolved.
        dest.writeList(paymentOptions());
    }
}
