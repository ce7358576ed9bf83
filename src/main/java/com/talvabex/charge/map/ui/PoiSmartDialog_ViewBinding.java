/*
 * Wires a PoiSmartDialog's four action buttons from the inflated popup view. Each button is found
 * by id, checked to be an ImageButton, stored in the dialog's field, and given a debouncing
 * listener that calls the matching click method. The views are also kept here so that unbind,
 * which may run only once, can null the dialog's fields and remove the listeners.
 */
package com.talvabex.charge.map.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvabex.charge.R;

public class PoiSmartDialog_ViewBinding implements Unbinder
{
    private PoiSmartDialog target;
    private View view2131296429;
    private View view2131296342;
    private View view2131296428;
    private View view2131296430;

    @UiThread
    public PoiSmartDialog_ViewBinding(PoiSmartDialog target, View source)
    {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ic_smart_car, "field 'imgSaveLocation' and method 'onSaveLocation'");
        // castView throws if the view found is not an ImageButton, and names the field in the
        // message.
        target.imgSaveLocation = Utils.castView(view, R.id.ic_smart_car, "field 'imgSaveLocation'", ImageButton.class);
        // Kept so unbind can detach this listener even after the dialog's field has been nulled.
        view2131296428 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onSaveLocation();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_smart_navigate, "field 'imgNavigateTo' and method 'onNavigate'");
        target.imgNavigateTo = Utils.castView(view, R.id.btn_smart_navigate, "field 'imgNavigateTo'", ImageButton.class);
        view2131296342 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onNavigate();
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_smart_info, "field 'imgInfo' and method 'onInfo'");
        target.imgInfo = Utils.castView(view, R.id.ic_smart_info, "field 'imgInfo'", ImageButton.class);
        view2131296429 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.ic_smart_pay, "field 'imgPay' and method 'onPay'");
        target.imgPay = Utils.castView(view, R.id.ic_smart_pay, "field 'imgPay'", ImageButton.class);
        view2131296430 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onPay();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        PoiSmartDialog target = this.target;
        // A second call throws because the first one cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgSaveLocation = null;
        target.imgNavigateTo = null;
        target.imgInfo = null;
        target.imgPay = null;

        // Each listener holds the dialog, so removing them ends the views' references to it.
        view2131296428.setOnClickListener(null);
        view2131296428 = null;
        view2131296342.setOnClickListener(null);
        view2131296342 = null;
        view2131296429.setOnClickListener(null);
        view2131296429 = null;
        view2131296430.setOnClickListener(null);
        view2131296430 = null;
    }
}
