/*
 * A LinearLayout with the four standard view constructors, each passing straight to the
 * superclass. It holds a ShadowRectangle instance, while its onAttachedToWindow and draw overrides
 * only call the LinearLayout versions.
 */
package com.talvabex.charge.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutShadow extends LinearLayout {
    private ShadowRectangle shadow = new ShadowRectangle();
    public LinearLayoutShadow(Context context) {
        super(context);
    }

    public LinearLayoutShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutShadow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument LinearLayout constructor exists only from Lollipop (API 21), so this
     * constructor is marked for that level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LinearLayoutShadow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
