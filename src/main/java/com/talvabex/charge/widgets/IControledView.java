/*
 * Contract for a view that can be shown or hidden, with or without animation.
 */
package com.talvabex.charge.widgets;

public interface IControledView {
    public void show(boolean animated);
    public void hide(boolean animated);
}
