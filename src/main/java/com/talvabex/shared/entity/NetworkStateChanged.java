/*
 * Immutable event carrying one connectivity flag, set at construction and read through
 * isInternetConnected.
 */
package com.talvabex.shared.entity;

public class NetworkStateChanged {
    private boolean mIsInternetConnected;

    public NetworkStateChanged(boolean isConnected) {
        mIsInternetConnected = isConnected;
    }

    public boolean isInternetConnected() {
        return mIsInternetConnected;
    }
}
