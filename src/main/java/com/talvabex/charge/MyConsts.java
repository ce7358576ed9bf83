package com.talvabex.charge;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;

/**
 * App-wide settings and small theme helpers.
 */
public class MyConsts {

    /** Base URL of the service API (POI list, places search); a run or test sets the system property "charge.serviceUrl" to point it at a replacement server on 127.0.0.1. */
    public static String serviceUrl() {
        return System.getProperty("charge.serviceUrl", "https://api.service.example/");
    }

    /**
     * Resolves a colour attribute (e.g. colorPrimary) of the context's theme to a colour value.
     */
    @ColorInt
    public static int getThemeColor(Context context, @AttrRes int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }
}
