/*
 * Base of the map's bottom panels. show() makes the view visible and can slide it up from below
 * its own height. hide() slides it down and then detaches it from its parent. Being attached is
 * what counts as shown, so removeView() is the real end of hide() and must not be skipped.
 */
package com.talvabex.charge.map.ui;

import android.animation.SimpleAnimationListener;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.talvabex.charge.map.MapConsts;
import com.talvabex.charge.widgets.IControledView;

/**
 * A map panel that slides in from the bottom and, once hidden, leaves its parent: MapScreenView
 * counts a panel with a parent as shown.
 */
public abstract class SlidingPanelView extends FrameLayout implements IControledView {

    public SlidingPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void hide(boolean animate) {
        if (animate) {
            // Y moves from 0 to 1.0 of the view's own height, so a panel 300 px tall ends 300 px
            // lower than where it sits.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            translateAnimation.setDuration(MapConsts.VIEW_ANIM_DURATION);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
            translateAnimation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Detaching only when the animation ends keeps the panel drawn during the
                    // slide. Removing it at once would cut the animation off.
                    removeView();
                }
            });
            startAnimation(translateAnimation);
        } else {
            removeView();
        }
    }

    void removeView() {
        // A panel that is already detached, for example one hidden twice, has a null parent and is
        // left alone.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null)
            parent.removeView(this);
    }

    @Override
    public void show(boolean animate) {
        this.setVisibility(VISIBLE);
        if (animate) {
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            translateAnimation.setDuration(MapConsts.VIEW_ANIM_DURATION);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
            startAnimation(translateAnimation);
        }
    }
}
