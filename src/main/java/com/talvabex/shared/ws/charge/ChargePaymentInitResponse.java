/*
 * Reply of chargePaymentInit; its transactionID keys the later stop and info calls.
 */
package com.talvabex.shared.ws.charge;

public class ChargePaymentInitResponse {
    public long transactionID;
}
