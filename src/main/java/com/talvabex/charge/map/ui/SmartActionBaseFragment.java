/*
 * Base dialog fragment that places a square popup over the middle of the activity's container view
 * and keeps that placement across recreation. onCreateDialog computes the window position, or
 * reuses the layout parameters that onSaveInstanceState stored. Subclasses shift the popup upward
 * by setting iconOffsetPx before the dialog is created.
 */
package com.talvabex.charge.map.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.talvabex.charge.R;
import com.talvabex.shared.GuiUtils;

public class SmartActionBaseFragment extends DialogFragment
{
    public static String EXTRA_WINDOW_LAYOUT_PARAMS = "EXTRA_WINDOW_LAYOUT_PARAMS";

    protected int iconOffsetPx = 0;
    /**
     * Null until the first onCreateDialog; it is saved and restored under
     * EXTRA_WINDOW_LAYOUT_PARAMS.
     */
    private WindowManager.LayoutParams wmlp;

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_WINDOW_LAYOUT_PARAMS, wmlp);
    }

    // centers the popup over the container, shifted up by half a button and the icon offset
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        int[] contLocation = new int[2];
        View container = getActivity().findViewById(R.id.container);
        container.getLocationInWindow(contLocation);
        int contWidth = container.getWidth();
        int contHeight = container.getHeight();
        int btnDimPx = GuiUtils.dpToPx(48);
        int winDimPx = GuiUtils.dpToPx(192);
        int dlgX = contLocation[0] + contWidth/2 - winDimPx/2;
        // If 48 dp is 144 px and 192 dp is 576 px, a 1080×1600 container at (0, 100) gives x = 0 +
        // 540 − 288 = 252 and y = 100 + 800 − 72 − 288 − 0 = 540.
        int dlgY = contLocation[1] + contHeight/2 - btnDimPx/2 - winDimPx/2 - iconOffsetPx;
        Dialog dialog = new Dialog(getActivity(), R.style.SmartActionDialogTheme);

        if (savedInstanceState != null)
        {
            wmlp = savedInstanceState.getParcelable(EXTRA_WINDOW_LAYOUT_PARAMS);
        }
        if (wmlp == null)
        {
            wmlp = dialog.getWindow().getAttributes();
            // LEFT and TOP gravity make x and y offsets from the top-left corner.
            wmlp.gravity = Gravity.LEFT | Gravity.TOP;
            wmlp.x = dlgX;
            wmlp.y = dlgY;
            wmlp.width = winDimPx;
            wmlp.height = winDimPx;
        }
        else
        {
            dialog.getWindow().setAttributes(wmlp);
        }

        return dialog;
    }

    @Override
    public int getTheme()
    {
        return R.style.SmartActionDialogTheme;
    }
}
