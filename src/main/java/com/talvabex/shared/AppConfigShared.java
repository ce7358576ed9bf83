/*
 * Process-wide mutable debug flags, both false until something assigns them.
 */
package com.talvabex.shared;

public class AppConfigShared {
    public static boolean DEBUGGABLE;
    public static boolean DEBUG_VERSION;
}
