/*
 * Static front for one AnalyticsBase set by init(). Each logging call first checks enabled(),
 * which stays false until init() supplies a non-null instance that reports itself enabled, so
 * calls made before then are silently dropped. Overloads without a value pass Long.MAX_VALUE.
 */
package com.talvabex.travipay.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

public class AnalyticsHelper {
	private static AnalyticsBase INSTANCE;
    private static final String TAG = "AnalyticsHelper";

    public static void init(AnalyticsBase analyticsBase) {
	    INSTANCE = analyticsBase;
    }


    public static void logScreen(@NonNull String screenName) {
		if (!enabled()) return;
		Log.i(TAG, "Analytics > Screen: " + screenName);
        INSTANCE.logScreen(screenName);
	}

	public static void logEvent(@Nullable String category, @NonNull String action) {
		// Long.MAX_VALUE marks "no value" for events logged without one.
		logEvent(category, action, null,  Long.MAX_VALUE);
	}

	public static void logEvent(@Nullable String category, @NonNull String action, @Nullable String label) {
		logEvent(category, action, label,  Long.MAX_VALUE);
	}

	public static void logEvent(@Nullable String category, @NonNull String action, @Nullable String label, long value) {
		if (!enabled()) return;
		Log.i(TAG, "Analytics > Event: " + action);
        INSTANCE.logEvent(category, action, label, value);
	}

	public static boolean enabled() {
		return INSTANCE != null && INSTANCE.isEnabled();
	}

	/**
	 * Before init() there is no instance, so this call has no effect.
	 */
	public static void setEnabled(boolean enabled) {
		if (INSTANCE != null) {
            INSTANCE.setEnabled(enabled);
		}
	}

	@Nullable
	public static String poiTypeLabel(int poiType)
	{
		// Maps 1 to "onstreet" and 2 to "offstreet"; any other type gives null.
		switch (poiType)
		{
			case 1:
				return "onstreet";
			case 2:
				return "offstreet";
		}
		return null;
	}
}
