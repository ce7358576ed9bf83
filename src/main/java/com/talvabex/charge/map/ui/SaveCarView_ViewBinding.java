/*
 * Connects the save-car button inside a SaveCarView to its onBtnSaveCar method through a
 * debouncing listener. unbind removes that listener once and throws on a second call.
 */
package com.talvabex.charge.map.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvabex.charge.R;

public class SaveCarView_ViewBinding implements Unbinder
{
    private SaveCarView target;
    private View view2131296340;

    @UiThread
    public SaveCarView_ViewBinding(SaveCarView target)
    {
        // Searches the SaveCarView itself, so the button must already be among its children.
        this(target, target);
    }

    @UiThread
    public SaveCarView_ViewBinding(final SaveCarView target, View source)
    {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_save_car, "method 'onBtnSaveCar'");
        view2131296340 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onBtnSaveCar();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // No SaveCarView field is bound, so clearing target and the one listener is all the
        // release needed.
        target = null;

        view2131296340.setOnClickListener(null);
        view2131296340 = null;
    }
}
