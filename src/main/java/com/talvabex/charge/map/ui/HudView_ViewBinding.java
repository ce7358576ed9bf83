/*
 * Wires a HudView's layout to its fields and click handlers, and later undoes that wiring. The
 * constructor looks up each required view under the source and stores the four referenced ones in
 * HudView fields. It also attaches a debouncing click listener that calls the matching HudView
 * method, and keeps every clickable view in a private field here. unbind may run only once after
 * construction; it clears the HudView fields and the listeners so the views stop referring to the
 * HudView.
 */
package com.talvabex.charge.map.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvabex.charge.R;

public class HudView_ViewBinding implements Unbinder
{
    private HudView target;
    /**
     * These six fields keep each clickable view only so unbind can remove its listener. Four of
     * them (open charge, closest parking, my car, last parking) have no HudView field at all.
     */
    private View view2131296290;
    private View view2131296322;
    private View view2131296334;
    private View view2131296318;
    private View view2131296331;
    private View view2131296323;

    @UiThread
    public HudView_ViewBinding(HudView target)
    {
        // Uses the HudView itself as the root to search, so its child views must already be
        // inflated or added when this runs.
        this(target, target);
    }

    @UiThread
    public HudView_ViewBinding(final HudView target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView throws, with this description in the message, when the id is absent
        // under source, so a layout lacking any of these views fails here rather than at click
        // time.
        view = Utils.findRequiredView(source, R.id.active_charging_container, "field 'vActiveChargingContainer' and method 'onActiveChargingContainerClick'");
        target.vActiveChargingContainer = view;
        view2131296290 = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
        // pass of the main thread, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onActiveChargingContainerClick();
            }
        });
        target.vTextActiveChargingTitle = Utils.findRequiredViewAsType(source, R.id.active_charging_title, "field 'vTextActiveChargingTitle'", TextView.class);
        target.vTextActiveChargingStatus = Utils.findRequiredViewAsType(source, R.id.active_charging_status, "field 'vTextActiveChargingStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_dismiss, "field 'vActiveChargingDismiss' and method 'onButtonDismiss'");
        target.vActiveChargingDismiss = view;
        view2131296322 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onButtonDismiss();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_open_charge, "method 'onActivityInfo'");
        view2131296334 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onActivityInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_closest_parking, "method 'onClosestClick'");
        view2131296318 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClosestClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_my_car, "method 'onMyCarClick'");
        view2131296331 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onMyCarClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_last_parking, "method 'onLastParkingClick'");
        view2131296323 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onLastParkingClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        HudView target = this.target;
        // A second unbind throws because the first one already cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vActiveChargingContainer = null;
        target.vTextActiveChargingTitle = null;
        target.vTextActiveChargingStatus = null;
        target.vActiveChargingDismiss = null;

        // Removing the listeners drops the anonymous classes that hold the HudView, so the views
        // no longer keep it reachable.
        view2131296290.setOnClickListener(null);
        view2131296290 = null;
        view2131296322.setOnClickListener(null);
        view2131296322 = null;
        view2131296334.setOnClickListener(null);
        view2131296334 = null;
        view2131296318.setOnClickListener(null);
        view2131296318 = null;
        view2131296331.setOnClickListener(null);
        view2131296331 = null;
        view2131296323.setOnClickListener(null);
        view2131296323 = null;
    }
}
