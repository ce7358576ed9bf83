package com.talvabex.shared.activation.data;

/**
 * What the activation form loads: the header enrichment info (null when not on the mobile network
 * or when the lookup failed) and the supported operators by country.
 */
public class ActivationUserBundle {

    public HEDeviceInfo deviceInfo;
    public OperatorCountry[] countryData;

    public ActivationUserBundle(HEDeviceInfo deviceInfo, OperatorCountry[] countryData) {
        this.deviceInfo = deviceInfo;
        this.countryData = countryData;
    }
}
