package com.talvabex.shared.activation.service;

import com.talvabex.shared.activation.Activation;
import com.talvabex.shared.activation.ActivationStatus;

import java.io.IOException;

/**
 * Keeps the activation of this device. getActivation never returns null.
 */
public interface ActivationProvider {

    void saveActivation(Activation activation);

    Activation getActivation();

    ActivationStatus status();

    void initRegister(String userId, String msisdn);

    /**
     * Only allowed while PENDING; otherwise an IOException is thrown.
     */
    void confirmRegister(String telcoToken) throws IOException;

    void clearActivation();

    void registerWithHE(String phoneNumber, String name, String tokenStatus);
}
