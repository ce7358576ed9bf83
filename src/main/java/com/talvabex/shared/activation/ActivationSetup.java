package com.talvabex.shared.activation;

/**
 * Per-app activation settings, handed to SharedAppModule by the app.
 */
public interface ActivationSetup {

    /**
     * Base URL of ActivationService; must end with '/'.
     */
    String serviceUrl();

    /**
     * https base URL of the header enrichment services; must end with '/'.
     */
    String serviceHEUrl();

    String partnerKey();

    String partnerKeyPublic();

    /**
     * Screen started once activation is done; null restarts the app.
     */
    Class<?> nextScreenAfterActivation();

    boolean showDebugDialog();
}
