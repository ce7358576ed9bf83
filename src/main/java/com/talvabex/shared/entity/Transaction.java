/*
 * Plain record of one payment transaction, with location, price, validity period and status; it is
 * not Parcelable, and its text form is JSON.
 */
package com.talvabex.shared.entity;

import com.talvabex.shared.utils.GsonHelper;

import java.util.Date;

public class Transaction {

    public static int TYPE_PARK = 1;
    public static int TYPE_GARAGE = 2;
    public static int TYPE_CHARGE = 3;
    public static int TYPE_PARK_START_STOP = 4;

    public long transactionID;
    public String cityName;
    public String poiLocationName;
    public String poiName;
    public float price;
    public int poiLocationID;
    public Date paymentValidityEnd;
    public int status;
    public String lpn;
    public int type;
    public String ticketCode;
    public String pin;

    public double latitude;
    public double longitude;
    public Date paymentValidityStart;


    @Override
    public String toString() {
        // Builds the string by serialising this object with the Gson instance returned by
        // GsonHelper.get().
        return GsonHelper.get().toJson(this);
    }
}
