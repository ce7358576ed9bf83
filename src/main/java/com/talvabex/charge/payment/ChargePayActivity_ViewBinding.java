/*
 * Connects ChargePayActivity's annotated fields and click handlers to the views of its layout, and
 * undoes that link on unbind. The constructor looks up each view by id, failing at once if one is
 * missing or of the wrong type, and attaches debounced listeners that forward to pressBack,
 * showHelp and startCharging. unbind clears the fields and listeners so the activity no longer
 * references the views.
 */
package com.talvabex.charge.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvabex.charge.R;
import com.talvabex.charge.payment.ui.ChargePayView;

public class ChargePayActivity_ViewBinding implements Unbinder {
  private ChargePayActivity target;

  /**
   * Kept so that unbind can remove the listeners it set.
   */
  private View btnActionBackView;
  private View btnActionHelpView;
  private View btnChargeView;

  @UiThread
  public ChargePayActivity_ViewBinding(ChargePayActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargePayActivity_ViewBinding(final ChargePayActivity target, View source) {
    this.target = target;

    target.payView = Utils.findRequiredViewAsType(source, R.id.root, "field 'payView'", ChargePayView.class);
    target.spinnerChargingColumns = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinnerChargingColumns'", Spinner.class);
    target.textCity = Utils.findRequiredViewAsType(source, R.id.text_city, "field 'textCity'", TextView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textChargingPointProvider = Utils.findRequiredViewAsType(source, R.id.pay_text_charging_point_provider, "field 'textChargingPointProvider'", TextView.class);
    target.textDirectPayProvider = Utils.findRequiredViewAsType(source, R.id.pay_text_direct_pay_provider, "field 'textDirectPayProvider'", TextView.class);
    target.textPriceInfo = Utils.findRequiredViewAsType(source, R.id.pay_text_price_info, "field 'textPriceInfo'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_action_back, "method 'pressBack'");
    btnActionBackView = view;
    // A debounced listener drops a second click that comes before the first is handled, so a
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pressBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_action_help, "method 'showHelp'");
    btnActionHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_charge, "method 'startCharging'");
    btnChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCharging();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargePayActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payView = null;
    target.spinnerChargingColumns = null;
    target.textCity = null;
    target.textName = null;
    target.textChargingPointProvider = null;
    target.textDirectPayProvider = null;
    target.textPriceInfo = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    btnActionBackView.setOnClickListener(null);
    btnActionBackView = null;
    btnActionHelpView.setOnClickListener(null);
    btnActionHelpView = null;
    btnChargeView.setOnClickListener(null);
    btnChargeView = null;
  }
}
