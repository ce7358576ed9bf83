/*
 * Describes one charging column by its id, display name, optional state string and plug, power and
 * current details, and lets it pass through an Android Parcel. writeToParcel and the Parcel
 * constructor handle the six fields in the same order, and CREATOR wraps that constructor.
 */
package com.talvabex.shared.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

public class ChargeColumn implements Parcelable {

    public int chargingColumnID;

    public String name;

    /**
     * Known state strings to compare with state; state itself is a free string and may be null.
     */
    public static final String STATE_FREE = "FREE";
    public static final String STATE_IN_USE = "IN_USE";
    public static final String STATE_UNKNOWN = "UNKNOWN";

    @Nullable
    public String state;

    public String plugType;

    /**
     * Boxed so a missing power value can be null, which is why it is parcelled with
     * writeValue/readValue rather than writeFloat.
     */
    public Float maxPower;

    public String currentType;

    public ChargeColumn() {
    }

    public ChargeColumn(int chargingColumnID, String name) {
        this.chargingColumnID = chargingColumnID;
        this.name = name;
    }

    /**
     * Returns the name alone, so the result is null when the column was built without one.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final String EXTRA_CHARGE_COULMN_ID = "EXTRA_CHARGE_COULMN_ID";

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(chargingColumnID);
        dest.writeString(name);
        dest.writeString(state);
        dest.writeString(plugType);
        dest.writeValue(maxPower);
        dest.writeString(currentType);
    }

    /**
     * Must read in exactly the order writeToParcel writes. readValue returns null when a null
     * Float was written.
     */
    protected ChargeColumn(Parcel in) {
        this.chargingColumnID    = in.readInt();
        this.name                = in.readString();
        this.state               = in.readString();
        this.plugType            = in.readString();
        this.maxPower            = (Float) in.readValue(Float.class.getClassLoader());
        this.currentType         = in.readString();
    }

    public static final Parcelable.Creator<ChargeColumn> CREATOR = new Parcelable.Creator<ChargeColumn>() {
        @Override
        public ChargeColumn createFromParcel(Parcel source) {
            return new ChargeColumn(source);
        }

        @Override
        public ChargeColumn[] newArray(int size) {
            return new ChargeColumn[size];
        }
    };
}
