/*
 * Keeps the saved car position in the private "charge_prefs" file as two long keys holding a
 * double's raw bits, since SharedPreferences has no double type. The lazily created singleton
 * takes its context from MyApplication.getInstance(), so getInstance must not run before
 * MyApplication.onCreate.
 */
package com.talvabex.charge;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

/**
 * The app's own settings in a private SharedPreferences file: the saved car position.
 */
public class PrefManager {

    private static final String PREFS_NAME = "charge_prefs";
    private static final String PREF_MY_CAR_LAT = "PREF_MY_CAR_LAT";
    private static final String PREF_MY_CAR_LNG = "PREF_MY_CAR_LNG";

    private static PrefManager instance;

    private final SharedPreferences preferences;

    private PrefManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PrefManager getInstance() {
        if (instance == null) {
            instance = new PrefManager(MyApplication.getInstance());
        }
        return instance;
    }

    /**
     * Returns null when no car position is saved.
     */
    @Nullable
    public LatLng getMyCarPosition() {
        if (!preferences.contains(PREF_MY_CAR_LAT) || !preferences.contains(PREF_MY_CAR_LNG)) {
            return null;
        }
        // Both keys were checked above, so the 0 default is never used. The bits round-trip
        // exactly: 48.5 is stored as 0x4048400000000000 and reads back as 48.5.
        double lat = Double.longBitsToDouble(preferences.getLong(PREF_MY_CAR_LAT, 0));
        double lng = Double.longBitsToDouble(preferences.getLong(PREF_MY_CAR_LNG, 0));
        return new LatLng(lat, lng);
    }

    /**
     * Saves the car position; null clears it.
     */
    public void saveMyCarPosition(@Nullable LatLng position) {
        SharedPreferences.Editor editor = preferences.edit();
        // Both keys change in one editor, so this method never leaves only one of them saved.
        if (position == null) {
            editor.remove(PREF_MY_CAR_LAT).remove(PREF_MY_CAR_LNG);
        } else {
            editor.putLong(PREF_MY_CAR_LAT, Double.doubleToRawLongBits(position.latitude))
                    .putLong(PREF_MY_CAR_LNG, Double.doubleToRawLongBits(position.longitude));
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }
}
