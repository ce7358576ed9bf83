/*
 * Keeps the saved state of one charging transaction on the device. A record starts either as a
 * pending (INIT) record built when a start is requested, or as an ACTIVE record built from a
 * server Transaction, and updateStatus then refreshes it from status responses. save writes the
 * whole object as Gson JSON under one default SharedPreferences key and load reads it back, so
 * every public field is part of the stored format. Local wall-clock times for the start and stop
 * requests drive the two timeouts, and isValid gates every state query.
 */
package com.talvabex.charge.payment;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonParseException;
import com.talvabex.charge.R;
import com.talvabex.shared.entity.Transaction;
import com.talvabex.shared.utils.GsonHelper;
import com.talvabex.shared.ws.charge.ChargeTransactionStatusResponse;

import java.util.Calendar;
import java.util.Date;

import timber.log.Timber;

public class ChargeTransactionInfo {
    public static final String CHARGE_TRANSACTION_INFO = "charge_transaction_info";

    /**
     * Five minutes: 1000 * 60 * 5 = 300000 ms that a pending INIT record may wait before it counts
     * as expired.
     */
    public static final long PENDING_TIMEOUT_MILIS = 1000 * 60 * 5;

    /**
     * Two and a half minutes: 120000 + 30000 = 150000 ms after a stop request before
     * isStopSentAndExpired turns true.
     */
    public static final long STOP_TIMEOUT_MILIS = 1000 * 60 * 2 + 1000 * 30;

    /**
     * Local status code set by updateStatusAsStopTimeoutSuccess and mapped in processStatus to the
     * stop-timeout hint.
     */
    public static final int STOP_TIME_OUT_STATUS_CODE = 10001;

    public long transactionId;

    public String name;

    @Nullable
    public String street;

    public String cityName;

    public int transactionStatus;

    public Date dateStart;

    public Date dateEnd;

    public double price;

    public int statusCode;

    public String pin;

    /**
     * Wall-clock ms when the pending record was created; it stays 0 for records from
     * createFromTransaction, so isValidLocally is false for them.
     */
    public long tranStartLocalMilis;

    /**
     * Wall-clock ms of the stop request, 0 until makeStopNow runs; isStopSent treats any positive
     * value as sent.
     */
    public long tranStopSendLocalMilis;

    public int poiLocationId;

    public double latitude;

    public double longitude;

    /**
     * Starts the pending lifecycle with status INIT and the start time taken now; pin, price,
     * dates and statusCode keep their defaults until updateStatus fills them.
     */
    public static ChargeTransactionInfo createNewPendingInfo(long transactionID, int poiLocationID,
                                                             String name, String cityName,
                                                             @Nullable String street, double latitude,
                                                             double longitude) {
        ChargeTransactionInfo i = new ChargeTransactionInfo();

        i.tranStartLocalMilis = Calendar.getInstance().getTime().getTime();
        i.name = name;
        i.street = street;
        i.transactionId = transactionID;
        i.poiLocationId = poiLocationID;
        i.cityName = cityName;
        i.transactionStatus = ChargeTransactionStatusType.INIT;
        i.latitude = latitude;
        i.longitude = longitude;

        return i;
    }

    /**
     * Builds an ACTIVE record from a server transaction, copying pin, price and validity dates,
     * and sets no local start time.
     */
    public static ChargeTransactionInfo createFromTransaction(Transaction transaction) {
        ChargeTransactionInfo i = new ChargeTransactionInfo();

        i.name = transaction.poiLocationName;
        i.transactionId = transaction.transactionID;
        i.poiLocationId = transaction.poiLocationID;
        i.cityName = transaction.cityName;
        i.transactionStatus = ChargeTransactionStatusType.ACTIVE;
        i.latitude = transaction.latitude;
        i.longitude = transaction.longitude;

        i.price = transaction.price;
        i.pin = transaction.pin;
        i.dateStart = transaction.paymentValidityStart;
        i.dateEnd = transaction.paymentValidityEnd;

        return i;
    }

    /**
     * Applies a server status only when it is INIT, FINISHED, ACTIVE or ERROR; any other value,
     * PENDING included, leaves every field unchanged. An INIT update arriving more than
     * PENDING_TIMEOUT_MILIS after the start is turned into ERROR. With tranStartLocalMilis at 0
     * the elapsed time is the full epoch offset, so such an update is downgraded at once.
     */
    public void updateStatus(int statusCode, String pin, double price, Date dateStart, Date dateEnd,
                             int transactionStatus) {
        if (transactionStatus == ChargeTransactionStatusType.INIT
                || transactionStatus == ChargeTransactionStatusType.FINISHED
                || transactionStatus == ChargeTransactionStatusType.ACTIVE
                || transactionStatus == ChargeTransactionStatusType.ERROR) {
            this.statusCode = statusCode;
            this.pin = pin;
            this.price = price;
            this.dateStart = dateStart;
            this.dateEnd = dateEnd;

            this.transactionStatus = transactionStatus;

            if (transactionStatus == ChargeTransactionStatusType.INIT) {
                // pending expired?
                if (isPendingExpired()) {
                    Timber.d("Making transaction exipred (reason: pending expired)");
                    this.transactionStatus = ChargeTransactionStatusType.ERROR;
                }
            }
        }
    }

    /**
     * Marks the record finished with the local stop-timeout code, so processStatus shows the
     * timeout hint instead of an error reason.
     */
    public void updateStatusAsStopTimeoutSuccess() {
        transactionStatus = ChargeTransactionStatusType.FINISHED;
        statusCode = STOP_TIME_OUT_STATUS_CODE;
    }

    public void makeStopNow() {
        tranStopSendLocalMilis = Calendar.getInstance().getTime().getTime();
    }

    public void updateStatus(int status, ChargeTransactionStatusResponse response) {
        updateStatus(status, response.pin, response.price, response.paymentValidityStart,
                response.paymentValidityEnd, response.chargingTransactionStatus);
    }

    /**
     * Zeroing the id makes isValid false, so isExpired becomes true and every isX state query
     * becomes false; the change is stored only when save is called.
     */
    public void invalidate() {
        transactionId = 0;
    }

    /**
     * Serializes every field with Gson and writes it synchronously with commit, replacing any
     * earlier record under the same key.
     */
    public synchronized void save(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(CHARGE_TRANSACTION_INFO, GsonHelper.get().toJson(this)).commit();
    }

    /**
     * A stored position of exactly 0,0 is treated as no location and gives null.
     */
    public LatLng getLastLocation() {
        if (latitude == 0 && longitude == 0) {
            return null;
        } else {
            return new LatLng(latitude, longitude);
        }
    }

    /**
     * When the stored text fails to parse, the stack trace is printed and null is returned.
     */
    public static ChargeTransactionInfo load(Context context) {
        try {
            String json = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(CHARGE_TRANSACTION_INFO, "");

            return GsonHelper.get().fromJson(json, ChargeTransactionInfo.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Maps a status code to a localized reason. Codes 57, 58, 40 and 20 share the
     * insufficient-fund text, and any code not listed gives null.
     */
    public static String processStatus(Context context, int statusCode) {
        switch (statusCode) {
            case 54:
                return context.getString(R.string.charge_error_reason_column_occupied);

            case 56:
                return context.getString(R.string.charge_error_reason_column_error);

            case 57:
            case 58:
                return context.getString(R.string.charge_error_reason_insuficient_fund);

            case 40:
                return context.getString(R.string.charge_error_reason_insuficient_fund);

            case 20:
                return context.getString(R.string.charge_error_reason_insuficient_fund);

            case 55:
                return context.getString(R.string.charge_error_reason_not_plugged_in);

            case STOP_TIME_OUT_STATUS_CODE:
                return context.getString(R.string.charge_stop_timeout_hint);

            default:
                return null;
        }
    }

    /**
     * Math.abs also counts a clock moved backwards: start 1000000 and now 600000 give 400000,
     * which is more than 300000, so the record is expired.
     */
    public boolean isPendingExpired() {
        return Math.abs(Calendar.getInstance().getTime().getTime() - tranStartLocalMilis)
                > PENDING_TIMEOUT_MILIS;
    }

    private boolean isStopExpired() {
        return Math.abs(Calendar.getInstance().getTime().getTime() - tranStopSendLocalMilis)
                > STOP_TIMEOUT_MILIS;
    }

    public boolean isStopSent() {
        return tranStopSendLocalMilis > 0;
    }

    public boolean isStopSentAndExpired() {
        return isStopSent() && isStopExpired();
    }

    /**
     * Every defined status constant is at least 1, so transactionStatus > 0 rejects only the unset
     * default of 0.
     */
    public boolean isValid() {
        return transactionId > 0
                && !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(cityName)
                && transactionStatus > 0
                && poiLocationId > 0;
    }

    public boolean isValidLocally() {
        return tranStartLocalMilis > 0 && isValid();
    }

    /**
     * True when the record is invalid, when it is valid but in a state other than INIT or ACTIVE,
     * when an INIT record is past the pending timeout, or when a stop was sent more than 150000 ms
     * ago. Only a valid INIT record within its timeout, or a valid ACTIVE record, with no expired
     * stop stays unexpired.
     */
    public boolean isExpired() {
        boolean valid = isValid();
        boolean pendingExpired = transactionStatus == ChargeTransactionStatusType.INIT
                && isPendingExpired();

        return (valid
                && transactionStatus != ChargeTransactionStatusType.INIT
                && transactionStatus != ChargeTransactionStatusType.ACTIVE)
                || !valid
                || pendingExpired
                || isStopSentAndExpired();
    }

    public boolean isPending() {
        return isValid() && transactionStatus == ChargeTransactionStatusType.INIT;
    }

    public boolean isActive() {
        return isValid() && transactionStatus == ChargeTransactionStatusType.ACTIVE;
    }

    public boolean isInError() {
        return isValid() && transactionStatus == ChargeTransactionStatusType.ERROR;
    }

    public boolean isFinished() {
        return isValid() && transactionStatus == ChargeTransactionStatusType.FINISHED;
    }

    /**
     * Splits minutes into hours and a remainder without zero padding: 125 gives "2:5".
     */
    public static String tokenFromMinutes(int minutes) {
        return (minutes / 60) + ":" + (minutes % 60);
    }

    /**
     * Gives the same JSON that save stores.
     */
    @Override
    public String toString() {
        return GsonHelper.get().toJson(this);
    }
}
