/*
 * Integer codes for ChargeTransactionInfo.transactionStatus. updateStatus accepts every one of
 * them except PENDING.
 */
package com.talvabex.charge.payment;

@SuppressWarnings("WeakerAccess")
public class ChargeTransactionStatusType {

    public static final int INIT = 1;

    public static final int ACTIVE = 2;

    public static final int FINISHED = 3;

    public static final int ERROR = 4;

    public static final int PENDING = 5;

}
