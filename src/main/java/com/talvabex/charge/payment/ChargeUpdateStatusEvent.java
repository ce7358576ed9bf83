/*
 * Immutable carrier of one wrapped transaction-status response, so a web-service result can be
 * passed on as a single event object.
 */
package com.talvabex.charge.payment;

import com.talvabex.shared.ws.WsResponseWrapper;
import com.talvabex.shared.ws.charge.ChargeTransactionStatusResponse;

public class ChargeUpdateStatusEvent {

    public final WsResponseWrapper<ChargeTransactionStatusResponse> data;

    public ChargeUpdateStatusEvent(WsResponseWrapper<ChargeTransactionStatusResponse> data) {
        this.data = data;
    }

}
