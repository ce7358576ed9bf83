/*
 * IOException subtype for TraviPay web-service failures. Its constructors only hand the message
 * and cause on to IOException, so it fits IOException-based error paths.
 */
package com.talvabex.shared.ws;

import java.io.IOException;

public class TraviPayWsException extends IOException {

    public TraviPayWsException(Throwable throwable) {
        super(throwable);
    }

    public TraviPayWsException(String message, Throwable cause) {
        super(message, cause);
    }

    public TraviPayWsException(String detailMessage) {
        super(detailMessage);
    }

    public TraviPayWsException() {
        super();
    }
}
