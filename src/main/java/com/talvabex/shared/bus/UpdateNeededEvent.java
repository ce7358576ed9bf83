package com.talvabex.shared.bus;

import android.support.annotation.Nullable;

/**
 * The server asks for a newer app (426); packageName is the package to update, if sent.
 */
public class UpdateNeededEvent {
    @Nullable
    public final String packageName;

    public UpdateNeededEvent(@Nullable String packageName) {
        this.packageName = packageName;
    }
}
