package com.talvabex.shared.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Formats date and time the way the device is set up, including its current 12/24-hour choice.
 */
public class SystemTimeFormat {
    private final Context context;

    public SystemTimeFormat(Context context) {
        this.context = context.getApplicationContext();
    }

    public String formatDateTime(Date date) {
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }
}
