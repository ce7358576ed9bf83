// Stand-in for the Adjust attribution SDK's event (an ad-attribution service, not served here).
package com.adjust.sdk;

public class AdjustEvent {
    public final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
