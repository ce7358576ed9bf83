/*
 * Holds one selectable step as an integer value plus a code string, and parcels the two in a fixed
 * order: value first, then code.
 */
package com.talvabex.shared.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChargeStep implements Parcelable {

    public int value;

    public String code;

    public ChargeStep() {}

    public ChargeStep(int value, String code) {
        this.value = value;
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.value);
        dest.writeString(this.code);
    }

    /**
     * Reads value then code, mirroring writeToParcel; reordering only one side would corrupt both
     * fields.
     */
    protected ChargeStep(Parcel in) {
        this.value = in.readInt();
        this.code = in.readString();
    }

    public static final Parcelable.Creator<ChargeStep> CREATOR = new Parcelable.Creator<ChargeStep>() {
        @Override
        public ChargeStep createFromParcel(Parcel source) {
            return new ChargeStep(source);
        }

        @Override
        public ChargeStep[] newArray(int size) {
            return new ChargeStep[size];
        }
    };
}
