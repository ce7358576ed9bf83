package com.talvabex.shared;

/**
 * Which app the shared library runs in.
 */
public enum AppType {
    CHARGE,
    TRAVIPAY
}
