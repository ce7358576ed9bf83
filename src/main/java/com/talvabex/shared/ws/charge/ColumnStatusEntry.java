package com.talvabex.shared.ws.charge;

import com.talvabex.shared.entity.ChargeColumn;

/**
 * Live states of one location's columns.
 */
public class ColumnStatusEntry {
    public int poiLocationID;
    public ChargeColumn[] chargingColumns;
}
