/*
 * Carries one point of interest between Android components through a Parcel, along with a few
 * values derived from its fields. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, and the price map is written as a count followed by key/value pairs.
 * position() and getTimeSteps() compute their results on the first call and cache them in fields
 * that are also parcelled, so a cached value travels with the object and later field changes are
 * not reflected. The payment checks combine poiType with flags on the nested ParkingInfo.
 */
package com.talvabex.shared.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PoiInfo implements Parcelable {

    public static final String EXTRA_POI_INFO = "EXTRA_POI_INFO";


    public float priceInfo;
    public int cityID;
    public String cityName;
    public int poiId;
    public String poiName;
    public String name;
    public String shortCode;

    public int poiLocationId;
    public String street;

    public double latitude;
    public double longitude;

    public int poiType;
    public ParkingInfo parkingInfo;
    public ChargingInfo chargingInfo;

    public boolean hasVignette;

    public String poiCodeInfo;

    public int dayType;
    /**
     * Prices keyed by time step; the keys, sorted ascending, become the result of getTimeSteps().
     * The checks below treat a null map and an empty one alike.
     */
    public Map<Integer, Double> timestepsWithPrices;
    public String priceInfoString;
    public String workingHours;
    public int barCodeType;
    public boolean isOutOfWorkingHours;


    /**
     * Cache for getTimeSteps(); it stays null until first computed or restored from a Parcel.
     */
    private int[] timeSteps;
    public String zoneCode;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor field for field: hasVignette sits between
        // latitude and longitude, and the map, nested parcelables, timeSteps cache and zoneCode
        // come last. Booleans are written as one byte, 1 or 0.
        dest.writeInt(this.cityID);
        dest.writeInt(this.poiId);
        dest.writeInt(this.poiLocationId);
        dest.writeString(this.name);
        dest.writeString(this.poiName);
        dest.writeString(this.cityName);
        dest.writeString(this.workingHours);

        dest.writeByte(this.isOutOfWorkingHours ? (byte) 1 : (byte) 0);

        dest.writeDouble(this.latitude);
        dest.writeByte(this.hasVignette ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.poiType);
        dest.writeString(this.street);
        dest.writeString(this.priceInfoString);

        // write map
        if (timestepsWithPrices != null) {
            dest.writeInt(this.timestepsWithPrices.size());
            for (Map.Entry<Integer, Double> entry : timestepsWithPrices.entrySet()) {
                // writeValue tags each Integer key and Double value with its type, so readValue
                // can return objects that cast back to Integer and Double.
                dest.writeValue(entry.getKey());
                dest.writeValue(entry.getValue());
            }
        } else {
            // A null map is written as size 0, so the reader rebuilds it as an empty HashMap
            // rather than null.
            dest.writeInt(0);
        }


        dest.writeInt(this.dayType);
        dest.writeFloat(this.priceInfo);

        dest.writeInt(this.barCodeType);

        dest.writeString(this.shortCode);
        dest.writeString(this.poiCodeInfo);


        dest.writeInt(this.apiReturnStatus);
        dest.writeParcelable(this.parkingInfo, flags);
        // position is null unless position() has already been called; a null parcelable is written
        // as a null marker and read back as null, and position() then rebuilds it.
        dest.writeParcelable(this.position, flags);
        // A null timeSteps array is written with length -1 and comes back null from
        // createIntArray, so the cache is simply recomputed later.
        dest.writeIntArray(this.timeSteps);
        dest.writeParcelable(this.chargingInfo, flags);
        dest.writeString(this.zoneCode);
    }


    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
        @Override
        public PoiInfo createFromParcel(Parcel source) {
            return new PoiInfo(source);
        }

        @Override
        public PoiInfo[] newArray(int size) {
            return new PoiInfo[size];
        }
    };

    private LatLng position;

    /**
     * Builds the LatLng from latitude and longitude on the first call and returns the same
     * instance afterwards; changing the coordinates after that does not change the result.
     */
    public LatLng position() {
        if (this.position == null) {
            this.position = new LatLng(latitude, longitude);
        }
        return position;
    }

    @Nullable
    public String getZoneIdentifier() {
        // Prefers poiCodeInfo; when it is null or "", falls back to shortCode, which may itself be
        // null.
        return TextUtils.isEmpty(this.poiCodeInfo) ? this.shortCode : this.poiCodeInfo;
    }


    @NonNull
    public int[] getTimeSteps() {
        if (timeSteps != null) {
            return timeSteps;
        }

        // With no map or no entries the cache becomes a zero-length array, so the result is never
        // null. Otherwise HashMap keys come out in no fixed order, hence the sort: keys {60, 15,
        // 30} give [15, 30, 60]. Entries added to the map after this call are not seen.
        if (timestepsWithPrices == null || timestepsWithPrices.size() <= 0) {
            timeSteps = new int[0];
        } else {
            final Set<Integer> keys = timestepsWithPrices.keySet();
            timeSteps = new int[keys.size()];
            int index = 0;
            Iterator<Integer> iterator = keys.iterator();
            while (iterator.hasNext()) {
                timeSteps[index++] = iterator.next();
            }
            Arrays.sort(timeSteps);
        }
        return timeSteps;

    }


    public boolean isOnStreet() {
        return this.poiType == 1;
    }

    public boolean isOffStreet() {
        return this.poiType == 2;
    }

    /**
     * poiType 1 is payable when either in-advance or start/stop payment is configured, poiType 2
     * always, any other type never; e.g. poiType 1 with startStopEnabled false and an empty price
     * map gives false.
     */
    public boolean isValidForPay() {
        if (this.poiType == 1) {
            return isValidForInAdvancePayment() || isValidForStartStop();
        } else {
            return this.poiType == 2;
        }
    }

    public boolean isValidForInAdvancePayment() {
        // Needs at least one priced time step and timeAmountEnabled on parkingInfo; each reference
        // is null-checked before use.
        return timestepsWithPrices != null && !timestepsWithPrices.isEmpty()
                && parkingInfo != null && parkingInfo.timeAmountEnabled;
    }

    public boolean isValidForStartStop() {
        // Requires both the startStopEnabled flag and a non-null startStopInfo, so the flag
        // without its settings does not count.
        return parkingInfo != null
                && parkingInfo.startStopEnabled
                && parkingInfo.startStopInfo != null;
    }


    public boolean showVigentteWarning() {
        return true;
    }

    public boolean hasBrotchentaste() {
        // Null-safe through parkingInfo and timeAmountInfo; returns false whenever either is
        // missing.
        return parkingInfo != null && parkingInfo.timeAmountInfo != null && parkingInfo.timeAmountInfo.isBrotchentasteAvailable;
    }


    public int apiReturnStatus;


    /**
     * Constructor.
     */
    public PoiInfo() {
    }



    /**
     * Constructor. used in Parcelable construction.
     *
     * @param in Parcel to load data from.
     */
    protected PoiInfo(Parcel in) {
        this.cityID = in.readInt();
        this.poiId = in.readInt();
        this.poiLocationId = in.readInt();
        this.name = in.readString();
        this.poiName = in.readString();
        this.cityName = in.readString();
        this.workingHours = in.readString();

        this.isOutOfWorkingHours = in.readByte() != 0;

        this.latitude = in.readDouble();
        this.hasVignette = in.readByte() != 0;
        this.longitude = in.readDouble();
        this.poiType = in.readInt();
        this.street = in.readString();
        this.priceInfoString = in.readString();
        // The size comes first; with size 0 the loop is skipped and an empty map is kept, so after
        // a round trip this field is never null.
        int size = in.readInt();
        this.timestepsWithPrices = new HashMap<>(size);

        // read map
        for (int i = 0; i < size; i++) {
            // Key then value, in the writer's order, using class loaders for the boxed types.
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            Double value = (Double) in.readValue(Double.class.getClassLoader());
            this.timestepsWithPrices.put(key, value);
        }

        this.dayType = in.readInt();
        this.priceInfo = in.readFloat();


        this.barCodeType = in.readInt();

        this.shortCode = in.readString();
        this.poiCodeInfo = in.readString();

        this.apiReturnStatus = in.readInt();

        this.parkingInfo = in.readParcelable(ParkingInfo.class.getClassLoader());
        this.position = in.readParcelable(LatLng.class.getClassLoader());
        this.timeSteps = in.createIntArray();
        this.chargingInfo = in.readParcelable(ChargingInfo.class.getClassLoader());
        this.zoneCode = in.readString();
    }



    @Override
    public int describeContents() {
        return 0;
    }
}
