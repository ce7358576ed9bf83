/*
 * Holds one snapshot of the map filter: the free-only flag plus the chosen current and socket type
 * strings, where either set may be null.
 */
package com.talvabex.charge.menu;

import java.util.HashSet;

public class FilterData {

    public boolean onlyFree;
    public HashSet<String> currentTypes;
    public HashSet<String> socketTypes;

    public FilterData(boolean onlyFree, HashSet<String> currentTypes, HashSet<String> socketTypes) {
        this.onlyFree = onlyFree;
        this.currentTypes = currentTypes;
        this.socketTypes = socketTypes;
    }
}
