package com.talvabex.shared;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class GradleUtils {

    /**
     * True for a debuggable build of the app.
     */
    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
