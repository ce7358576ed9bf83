/*
 * Both methods reduce the configured locale to its language part, returning "de" for German and
 * "en" for anything else: "de_AT" gives "de", "fr_FR" gives "en".
 */
package com.talvabex.shared.utils;

import android.content.Context;

public class LocaleManager {

    public static final String LOCALE_EN = "en";
    public static final String LOCALE_DE = "de";

    public static String getLocaleStringForGoogleAPIs(Context context) {
        try {
            // Any exception, such as a null locale, falls back to "en".
            String language = context.getResources().getConfiguration().locale.toString().split("_")[0];

            if (language.equals(LOCALE_DE)) {
                return LOCALE_DE;
            }
        } catch (Exception e) {
        }

        return LOCALE_EN;
    }

    public static String getLocaleString(Context context) {
        try {
            String language = context.getResources().getConfiguration().locale.toString().split("_")[0];
            if (language.equals(LOCALE_DE)) {
                return LOCALE_DE;
            }
        } catch (Exception e) {
        }

        return LOCALE_EN;
    }
}
