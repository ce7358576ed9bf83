/*
 * Drops the decimal part of whole numbers and prints others via toString: 3.0 gives "3", 2.5 gives
 * "2.5".
 */
package com.talvabex.shared.utils;

public class NumberUtils {

    public static String formatToMinimalDecimalSpaces(float f) {
        if ((f % 1) != 0) {
            return String.format("%s", f);
        }
        return String.format("%.0f", f);
    }

    public static String formatToMinimalDecimalSpaces(double d) {
        if ((d % 1) != 0) {
            return String.format("%s", d);
        }
        return String.format("%.0f", d);
    }
}
