/*
 * States a device's activation can be in, as ActivationProvider.status() reports them.
 */
package com.talvabex.shared.activation;

public enum ActivationStatus {
    UNREGISTERED,
    PENDING,
    REGISTERED,
    WRONG_SIM
}
