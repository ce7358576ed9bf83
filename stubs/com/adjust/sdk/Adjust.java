// Stand-in for the Adjust attribution SDK (an ad-attribution service, not served here): it keeps
// only the calls this app makes and sends nothing anywhere.
package com.adjust.sdk;

public class Adjust {
    /** No attribution service is configured, so the lifecycle hooks are never called. */
    public static boolean isEnabled() {
        return false;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
    }
}
