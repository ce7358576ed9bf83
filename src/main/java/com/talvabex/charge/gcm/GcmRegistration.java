/*
 * Stores one GCM registration as JSON in the default SharedPreferences under a single key and
 * decides whether it is still usable. read returns null on malformed JSON, and save and delete
 * write synchronously with commit. validate accepts an entry only if its id is non-empty, it is
 * under three days old and it matches the installed versionCode.
 */
package com.talvabex.charge.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.talvabex.shared.utils.GsonHelper;

public class GcmRegistration {
    private static final String PREF_NAME = "gcm_entry_v1";
    // three days in milliseconds
    private static final long TIME_VALID = 259200000L;

    public String id;
    public long timeRegistered;
    public int appCodeVersion;

    public GcmRegistration(long timeRegistered, String id, int appCodeVersion) {
        this.timeRegistered = timeRegistered;
        this.id = id;
        this.appCodeVersion = appCodeVersion;
    }

    /**
     * No-arg constructor that Gson can use when it builds an instance from JSON.
     */
    public GcmRegistration() {
    }

    @Nullable
    public static GcmRegistration read(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            return GsonHelper.get().fromJson(sharedPreferences.getString(PREF_NAME, ""), GcmRegistration.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void delete(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().remove(PREF_NAME).commit();
    }

    public void save(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString(PREF_NAME, GsonHelper.get().toJson(this)).commit();
    }

    public boolean validate(Context inContext) {
        // If the package lookup fails, the stored version is compared against 1.
        int appVersion = 1;
        try {
            PackageInfo pInfo = inContext.getPackageManager().getPackageInfo(inContext.getPackageName(), 0);
            appVersion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Math.abs makes the age test two-sided: an entry stamped two days ago gives 172800000 <
        // 259200000 and passes, and one stamped four days in the future fails.
        return !TextUtils.isEmpty(id) &&
                Math.abs(System.currentTimeMillis() - timeRegistered) < TIME_VALID &&
                appCodeVersion == appVersion;
    }
}
