/*
 * Holds the Type value that GcmService treats as a charge status update.
 */
package com.talvabex.charge.gcm;

public class GcmMessageType {
    public static int
            CHARGE_STATUS_UPDATE = 5;
}
