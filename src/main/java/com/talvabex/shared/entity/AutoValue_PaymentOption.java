/*
 * Gives the payment option value its Parcel form: writeToParcel writes the nine fields in
 * constructor order, and CREATOR reads them back in the same order. Nullable strings carry an int
 * marker first, 1 for null and 0 for a string that follows. isPreferred is instead stored as 1 for
 * true and 0 for false, so the two kinds of int must not be confused when editing the sequence.
 */
package com.talvabex.shared.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

final class AutoValue_PaymentOption extends $AutoValue_PaymentOption {

    AutoValue_PaymentOption(String name, @Nullable String description, String paymentTypeCode, @Nullable String paymentID, boolean isPreferred, @Nullable String sepaIBAN, @Nullable String sepaBIC, @Nullable String cardMask, @Nullable String cardType) {
        super(name, description, paymentTypeCode, paymentID, isPreferred, sepaIBAN, sepaBIC, cardMask, cardType);
    }

    public static final Parcelable.Creator<AutoValue_PaymentOption> CREATOR = new Parcelable.Creator<AutoValue_PaymentOption>() {
        @Override
        public AutoValue_PaymentOption createFromParcel(Parcel in) {
            // Arguments are evaluated left to right. The fifth read is compared with 1, not 0,
            // because it is the boolean itself rather than a null marker.
            return new AutoValue_PaymentOption(
                    (String) in.readString(),
                    in.readInt() == 0 ? (String) in.readString() : null,
                    in.readString(),
                    in.readInt() == 0 ? (String) in.readString() : null,
                    in.readInt() == 1,
                    in.readInt() == 0 ? (String) in.readString() : null,
                    in.readInt() == 0 ? (String) in.readString() : null,
                    in.readInt() == 0 ? (String) in.readString() : null,
                    in.readInt() == 0 ? (String) in.readString() : null);
        }

        @Override
        public AutoValue_PaymentOption[] newArray(int size) {
            return new AutoValue_PaymentOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // name and paymentTypeCode are written without markers and read back with plain
        // readString.
        dest.writeString(name());

        if (description() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(description());
        }

        dest.writeString(paymentTypeCode());

        if (paymentID() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(paymentID());
        }

        // The boolean is stored as an int, and the reader treats only 1 as true.
        dest.writeInt(isPreferred() ? 1 : 0);

        if (sepaIBAN() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(sepaIBAN());
        }

        if (sepaBIC() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(sepaBIC());
        }

        if (cardMask() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(cardMask());
        }

        if (cardType() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(cardType());
        }
    }
}
