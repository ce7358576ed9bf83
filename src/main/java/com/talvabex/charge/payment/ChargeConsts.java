/*
 * Holds the notification id that ChargeInfoActivity cancels after a status response.
 */
package com.talvabex.charge.payment;

public class ChargeConsts {
    public static final int NOTIFICATION_ID = 3434;
}
