/*
 * Holds whether the Brotchentaste option is available and its time in minutes;
 * PoiInfo.hasBrotchentaste reads the flag through parkingInfo.timeAmountInfo. Both values cross a
 * Parcel in declaration order.
 */
package com.talvabex.shared.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeAmountInfo implements Parcelable {

    public boolean isBrotchentasteAvailable;
    public int brotchentasteTimeInMinutes;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as one byte, 1 or 0, and the constructor treats any non-zero byte as
        // true.
        dest.writeByte(this.isBrotchentasteAvailable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.brotchentasteTimeInMinutes);
    }

    public TimeAmountInfo() {
    }

    protected TimeAmountInfo(Parcel in) {
        this.isBrotchentasteAvailable = in.readByte() != 0;
        this.brotchentasteTimeInMinutes = in.readInt();
    }

    public static final Creator<TimeAmountInfo> CREATOR = new Creator<TimeAmountInfo>() {
        @Override
        public TimeAmountInfo createFromParcel(Parcel source) {
            return new TimeAmountInfo(source);
        }

        @Override
        public TimeAmountInfo[] newArray(int size) {
            return new TimeAmountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
