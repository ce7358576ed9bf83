/*
 * Holds one loaded set of charging points together with the distinct plug types and current types
 * that WsChargeProvider collects from their columns.
 */
package com.talvabex.charge.service;

import com.talvabex.charge.map.ChargePoi;

import java.util.HashSet;
import java.util.List;

public class ChargeDataResponse {
    public List<ChargePoi> pois;
    public HashSet<String> types, currentTypes;

    public ChargeDataResponse(List<ChargePoi> pois, HashSet<String> types, HashSet<String> currentTypes) {
        this.pois = pois;
        this.types = types;
        this.currentTypes = currentTypes;
    }
}
