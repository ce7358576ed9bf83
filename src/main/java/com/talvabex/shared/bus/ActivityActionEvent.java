package com.talvabex.shared.bus;

import android.app.Activity;

/**
 * Work to run against whichever activity is resumed.
 */
public abstract class ActivityActionEvent {
    public abstract void onAction(Activity activity);
}
