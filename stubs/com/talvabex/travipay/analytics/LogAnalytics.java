// Stand-in for the app's analytics backend (a Google Analytics tracker, an outside service not
// served here): it keeps the enabled flag and writes screens and events to the log only.
package com.talvabex.travipay.analytics;

import timber.log.Timber;

public class LogAnalytics implements AnalyticsBase {
    private boolean enabled = true;

    @Override
    public void logScreen(String screenName) {
        Timber.i("screen %s", screenName);
    }

    @Override
    public void logEvent(String category, String action, String label, long value) {
        Timber.i("event %s/%s/%s/%d", category, action, label, value);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
