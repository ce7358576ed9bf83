package com.talvabex.shared.ws;

/**
 * Envelope of every TraviPay response. status 1 means the call was handled; statusCode carries a
 * business code (e.g. 54 column occupied) and message a text for it.
 */
public class WsResponseWrapper<T> {
    public T result;

    public int status;

    public int statusCode;

    public String message;

    public boolean isOk() {
        return status == 1;
    }

    public boolean isOkAndHasResult() {
        return isOk() && result != null;
    }
}
