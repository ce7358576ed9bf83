/*
 * Holds three start/stop values, read through ParkingInfo.startStopInfo by
 * PoiInfo.isValidForStartStop, and parcels them in declaration order.
 */
package com.talvabex.shared.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StartStopInfo implements Parcelable {

    public int defaultDuration;
    public int incrementDuration;
    public float pricePerIncrement;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.defaultDuration);
        dest.writeInt(this.incrementDuration);
        dest.writeFloat(this.pricePerIncrement);
    }

    public StartStopInfo() {
    }

    protected StartStopInfo(Parcel in) {
        // Reads int, int, float in the order writeToParcel writes them; any new field must be
        // added at the same position on both sides.
        this.defaultDuration = in.readInt();
        this.incrementDuration = in.readInt();
        this.pricePerIncrement = in.readFloat();
    }

    public static final Creator<StartStopInfo> CREATOR = new Creator<StartStopInfo>() {
        @Override
        public StartStopInfo createFromParcel(Parcel source) {
            return new StartStopInfo(source);
        }

        @Override
        public StartStopInfo[] newArray(int size) {
            return new StartStopInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
