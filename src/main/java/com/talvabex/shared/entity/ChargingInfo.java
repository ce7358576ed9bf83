/*
 * Collects what a charging session may offer: whether stopping is allowed, time and money limits,
 * the available columns, and the preset time and money steps. The has… helpers report which kind
 * of limit applies. The whole object, nested arrays included, is parcelled by writeToParcel and
 * rebuilt by the Parcel constructor in the same field order.
 */
package com.talvabex.shared.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChargingInfo implements Parcelable {

    public boolean isStopEnabled;

    public int limitTime;

    public int limitMoney;

    public ChargeColumn[] columns;

    public ChargeStep[] timeSteps;

    public ChargeStep[] moneySteps;

    public boolean customTimeSteps;

    /**
     * An empty array counts the same as null, so an info with zero money steps reports no
     * money-step limit.
     */
    public boolean hasMoneyStepsLimit() {
        return moneySteps != null && moneySteps.length > 0;
    }

    public boolean hasTimeStepsLimit() {
        return timeSteps != null && timeSteps.length > 0;
    }

    /**
     * Both conditions are needed. customTimeSteps true with limitTime 0 returns false, as does
     * limitTime 30 with customTimeSteps false.
     */
    public boolean hasTimeLinearLimit() {
        return customTimeSteps && limitTime > 0;
    }

    public ChargingInfo() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as single bytes, and any non-zero byte reads back as true.
        dest.writeByte(this.isStopEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.limitTime);
        dest.writeInt(this.limitMoney);
        // writeTypedArray also records null arrays, which createTypedArray turns back into null,
        // so the has… helpers still guard against null.
        dest.writeTypedArray(this.columns, flags);
        dest.writeTypedArray(this.timeSteps, flags);
        dest.writeTypedArray(this.moneySteps, flags);
        dest.writeByte(this.customTimeSteps ? (byte) 1 : (byte) 0);
    }

    protected ChargingInfo(Parcel in) {
        this.isStopEnabled = in.readByte() != 0;
        this.limitTime = in.readInt();
        this.limitMoney = in.readInt();
        this.columns = in.createTypedArray(ChargeColumn.CREATOR);
        this.timeSteps = in.createTypedArray(ChargeStep.CREATOR);
        this.moneySteps = in.createTypedArray(ChargeStep.CREATOR);
        this.customTimeSteps = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ChargingInfo> CREATOR = new Parcelable.Creator<ChargingInfo>() {
        @Override
        public ChargingInfo createFromParcel(Parcel source) {
            return new ChargingInfo(source);
        }

        @Override
        public ChargingInfo[] newArray(int size) {
            return new ChargingInfo[size];
        }
    };
}
