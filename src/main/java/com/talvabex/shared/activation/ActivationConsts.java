package com.talvabex.shared.activation;

import android.content.Context;

import com.talvabex.shared.GradleUtils;
import com.talvabex.shared.utils.DebugUtils;

/**
 * Settings of the activation and consent screens.
 */
public class ActivationConsts {

    /**
     * Theme the activation and consent screens set on themselves; 0 or less keeps the manifest
     * theme. The screens call setSupportActionBar, so the theme must have no action bar.
     */
    public static int ACTIVATION_THEME_RES_ID = 0;

    /**
     * True when the debug option DEBUG_MOCK_MODE is on in a debuggable build: the activation
     * calls then give canned answers and nothing is stored or cleared.
     */
    public static boolean mockValues(Context context) {
        return GradleUtils.isDebug(context) && DebugUtils.getDebugOption(context, DebugUtils.DEBUG_MOCK_MODE);
    }
}
