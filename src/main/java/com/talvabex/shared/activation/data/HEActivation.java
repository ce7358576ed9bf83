package com.talvabex.shared.activation.data;

/**
 * Result of ActivationService.registerWithHE. No field of it is read in the app.
 */
public class HEActivation {
}
