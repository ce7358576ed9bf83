// Stand-in for Google Cloud Messaging (the push service of Google Play services, not served here
// and not rebuilt): it keeps only the calls this app makes. register makes a token for the sender
// id on this device; messages arrive as the broadcasts a test or run sends.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    private final SharedPreferences preferences;

    private GoogleCloudMessaging(Context context) {
        preferences = context.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    /** The same device and sender id always get the same token. */
    public String register(String... senderIds) throws IOException {
        String device = preferences.getString("device", null);
        if (device == null) {
            device = UUID.randomUUID().toString();
            preferences.edit().putString("device", device).apply();
        }
        return senderIds[0] + ":" + device;
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
