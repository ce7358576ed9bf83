/*
 * Parking options: which booking modes are enabled, the allowed duration range and optional nested
 * details for each mode. The fields are parcelled in the same order by writeToParcel and by the
 * Parcel constructor.
 */
package com.talvabex.shared.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ParkingInfo implements Parcelable {

    public boolean timeAmountEnabled;

    public boolean startStopEnabled;

    public int minTimeDuration;

    public int maxTimeDuration;

    public StartStopInfo startStopInfo;

    public TimeAmountInfo timeAmountInfo;

    /**
     * True only when a maximum is set and is at most 600: 0 gives false, 600 gives true, 601 gives
     * false.
     */
    public boolean shouldShowMaxParkingTime() {
        return maxTimeDuration > 0 && maxTimeDuration <= 600;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.timeAmountEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.startStopEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.minTimeDuration);
        dest.writeInt(this.maxTimeDuration);
        // Nested objects may be null. writeParcelable records that, and readParcelable returns
        // null, using each class's loader to find its CREATOR.
        dest.writeParcelable(this.startStopInfo, flags);
        dest.writeParcelable(this.timeAmountInfo, flags);
    }

    public ParkingInfo() {}

    protected ParkingInfo(Parcel in) {
        this.timeAmountEnabled = in.readByte() != 0;
        this.startStopEnabled = in.readByte() != 0;
        this.minTimeDuration = in.readInt();
        this.maxTimeDuration = in.readInt();
        this.startStopInfo = in.readParcelable(StartStopInfo.class.getClassLoader());
        this.timeAmountInfo = in.readParcelable(TimeAmountInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ParkingInfo> CREATOR = new Parcelable.Creator<ParkingInfo>() {
        @Override
        public ParkingInfo createFromParcel(Parcel source) {
            return new ParkingInfo(source);
        }

        @Override
        public ParkingInfo[] newArray(int size) {
            return new ParkingInfo[size];
        }
    };
}
