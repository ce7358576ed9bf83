/*
 * Stores a registered user's ID, secret key, phone number and SIM ID as one value and derives the
 * activation state from them. Static factories build instances and a Gson type adapter. The number
 * helpers compare a stored number with a device number, and status checks the stored SIM ID
 * against the device's current one.
 */
package com.talvabex.shared.activation;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.talvabex.shared.SimCardManager;

/**
 * Local storage for userID, secretKey and msisdn of registered user.
 */
@AutoValue
public abstract class Activation {

    @Nullable
    @SerializedName("userID")
    public abstract String userID();

    @Nullable
    @SerializedName("secretKey")
    public abstract String secret();

    @Nullable
    @SerializedName("msisdn")
    public abstract String msisdn();

    @Nullable
    @SerializedName("simId")
    public abstract String simId();

    /**
     * All four fields are null, so status reports UNREGISTERED for this value.
     */
    public static Activation createEmpty() {
        return create(null, null, null, null);
    }

    public static Activation create(String id, String secret, String msisdn, String simId) {
        return new AutoValue_Activation(id, secret, msisdn, simId);
    }

    public static TypeAdapter<Activation> typeAdapter(Gson gson) {
        return new AutoValue_Activation.GsonTypeAdapter(gson);
    }

    public boolean compareNumberTo(String number) {
        return compareNumbers(msisdn(), number);
    }

    /**
     * False when either number is null or empty; otherwise the numbers match once every plus sign
     * is removed, so "+385911" and "385911" compare equal.
     */
    public static boolean compareNumbers(String storedNumber, String deviceNumber) {
        return !TextUtils.isEmpty(storedNumber) &&
                !TextUtils.isEmpty(deviceNumber) &&
                removePlusChar(storedNumber).equals(removePlusChar(deviceNumber));
    }

    /**
     * replace drops every plus sign in the string, not just a leading one.
     */
    private static String removePlusChar(String num) {
        return num.replace("+", "");
    }

    /**
     * PENDING when a user ID exists without a secret, UNREGISTERED when the user ID is empty. With
     * both present, WRONG_SIM is returned only when the stored and device SIM IDs are both
     * non-empty and differ; if either is missing it is logged and the result is still REGISTERED.
     */
    public ActivationStatus status(Context context) {
        if (TextUtils.isEmpty(secret()) && !TextUtils.isEmpty(userID())) {
            return ActivationStatus.PENDING;
        } else if (!TextUtils.isEmpty(secret()) && !TextUtils.isEmpty(userID())) {
            String devicesSimId = SimCardManager.getInstance(context).getSimId();
            if (TextUtils.isEmpty(this.simId()) || TextUtils.isEmpty(devicesSimId)) {
                Log.d("Activation", String.format("Sim ID, stored: %s, device: %s", this.simId(), devicesSimId));
            } else if (!devicesSimId.equals(this.simId())) {
                Log.d("Activation", String.format("Sim ID's doesn't match up, stored: %s, device: %s", this.simId(), devicesSimId));
                return ActivationStatus.WRONG_SIM;
            }
            return ActivationStatus.REGISTERED;
        } else {
            return ActivationStatus.UNREGISTERED;
        }
    }
}
