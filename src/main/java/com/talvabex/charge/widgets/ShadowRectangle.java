/*
 * Paints a soft drop shadow around a view's rectangle onto a canvas. It uses four linear gradient
 * strips along the edges and one radial gradient reused for the four corners, each fading from
 * translucent black to fully transparent outward. drawShadow reads the view's current width and
 * height on every call, so it gives sensible bounds only after layout.
 */
package com.talvabex.charge.widgets;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShadowRectangle {
    private static final int START_COLOR = Color.parseColor("#33000000");
    private static final int END_COLOR = Color.parseColor("#00000000");
    /**
     * 3 dp converted to pixels with the system display density and truncated by the int cast; for
     * example, density 2.0 gives 6 px.
     */
    private static final int SHADOW_LENGTH = (int) (3 * Resources.getSystem().getDisplayMetrics().density);
    private static final int OFFSET = (int) (3 * Resources.getSystem().getDisplayMetrics().density);
    private static int[] colors = {START_COLOR, END_COLOR};
    private GradientDrawable gdBottom = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
    private GradientDrawable gdTop = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
    private GradientDrawable gdLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
    private GradientDrawable gdRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
    private GradientDrawable radial = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
    public ShadowRectangle(){
        radial.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        // The radius spans the inner overlap plus the outer fade, 12 px at density 2.0, so the
        // corner fade reaches across its whole box.
        radial.setGradientRadius(SHADOW_LENGTH + OFFSET);

    }
    public void drawShadow(View view, Canvas canvas){
        int w = view.getWidth();
        int h = view.getHeight();
        // Coordinates are in the view's own space: each strip starts OFFSET inside its edge and
        // extends SHADOW_LENGTH past it, and is inset by OFFSET along the edge so the corners are
        // left to the radial gradient. For w=100 and h=50 at 6 px, this bottom strip is (6, 44,
        // 94, 56).
        gdBottom.setBounds(OFFSET, h - OFFSET, w - OFFSET, h + SHADOW_LENGTH );
        gdBottom.draw(canvas);
        gdTop.setBounds(OFFSET, 0 - SHADOW_LENGTH, w - OFFSET, 0 + OFFSET);
        gdTop.draw(canvas);
        gdLeft.setBounds(0 - SHADOW_LENGTH, OFFSET, 0 + OFFSET, h - OFFSET);
        gdLeft.draw(canvas);
        gdRight.setBounds(w - OFFSET, OFFSET, w + SHADOW_LENGTH, h - OFFSET);
        gdRight.draw(canvas);
        radial.setBounds(0 - SHADOW_LENGTH, h - OFFSET, 0 + OFFSET, h + SHADOW_LENGTH );
        // One radial drawable serves all four corners, so its bounds and centre are reset before
        // each draw; centre (1, 0) puts the gradient's origin at the box's top-right, the corner
        // nearest the view.
        radial.setGradientCenter(1.0f, 0.0f);
        radial.draw(canvas);
        radial.setBounds(0 - SHADOW_LENGTH, 0 - SHADOW_LENGTH, 0 + OFFSET, 0 + OFFSET);
        radial.setGradientCenter(1.0f, 1.0f);
        radial.draw(canvas);
        radial.setBounds(w - OFFSET, 0 - SHADOW_LENGTH - OFFSET, w + SHADOW_LENGTH, 0 + OFFSET);
        radial.setGradientCenter(0.0f, 1.0f);
        radial.draw(canvas);
        radial.setBounds(w - OFFSET, h - OFFSET, w  + SHADOW_LENGTH , h + SHADOW_LENGTH);
        radial.setGradientCenter(0.0f, 0.0f);
        radial.draw(canvas);

    }
}
