package com.talvabex.shared;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class GuiUtils {

    /**
     * Uses the system density, so no Context is needed.
     */
    public static int dpToPx(int dp) {
        // Example: 16 dp at density 2.625 gives 42.0, which rounds to 42 px. Math.round rounds
        // halves up, so 1 dp at 1.5 gives 2.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void hideSoftKeyboard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is keyed by the window token of the given view, so that view must be attached to
        // the shown window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
