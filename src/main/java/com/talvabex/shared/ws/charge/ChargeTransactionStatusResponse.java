package com.talvabex.shared.ws.charge;

import java.util.Date;

/**
 * chargingTransactionStatus takes the ChargeTransactionStatusType values (1 init ... 5 pending).
 */
public class ChargeTransactionStatusResponse {
    public int chargingTransactionStatus;
    public String pin;
    public double price;
    public Date paymentValidityStart;
    public Date paymentValidityEnd;
}
