/*
 * Reads device and SIM identifiers from the system TelephonyManager. Each SIM getter (serial,
 * number, MCC, MNC) returns null unless the SIM is in the ready state. Each of them also catches
 * exceptions, for example a SecurityException when the phone-state permission is missing, prints
 * them and returns null.
 */
package com.talvabex.shared;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimCardManager {
    private Context mContext;
    private final TelephonyManager telephonyManager;

    public static SimCardManager getInstance(Context context) {
        // Builds a new instance on every call, on the application context, so no activity is
        // referenced.
        return new SimCardManager(context.getApplicationContext());
    }

    private SimCardManager(Context context) {
        mContext = context;
        telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getUUID() {
        return telephonyManager.getDeviceId();
    }

    public String getSimId() {
        try {
            if (isSimReady()) {
                return telephonyManager.getSimSerialNumber();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getPhoneNumber() {
        try {
            if (isSimReady()) {
                return telephonyManager.getLine1Number();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getMCC() {
        try {
            if (isSimReady()) {
                // getSimOperator gives the MCC followed by the MNC; for example, "310260" yields
                // MCC "310" and MNC "260". A string shorter than three characters throws and the
                // method returns null.
                return telephonyManager.getSimOperator().substring(0,3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getMNC() {
        try {
            if (isSimReady()) {
                // Takes everything after the three-digit MCC, so the MNC may be two or three
                // digits.
                return telephonyManager.getSimOperator().substring(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isSimReady() {
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
