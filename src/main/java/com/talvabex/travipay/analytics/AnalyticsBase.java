package com.talvabex.travipay.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * An analytics backend handed to AnalyticsHelper.init.
 */
public interface AnalyticsBase {
	void logScreen(@NonNull String screenName);

	/**
	 * value is Long.MAX_VALUE when the event has none.
	 */
	void logEvent(@Nullable String category, @NonNull String action, @Nullable String label, long value);

	boolean isEnabled();

	void setEnabled(boolean enabled);
}
