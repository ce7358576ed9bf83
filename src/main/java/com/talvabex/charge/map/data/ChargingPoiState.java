package com.talvabex.charge.map.data;

/**
 * Availability of a charging location, used to choose map pin colours.
 */
public enum ChargingPoiState {
    /**All connectors are free*/
    FREE,
    /**At least one of the connectors is free*/
    PARTIALY_FREE,
    /**Does not have any free cables*/
    OCCUPIED,
    /**State is not known*/
    UNKNOWN
}
