/*
 * Connects an InfoView to the views in its layout. Five fields are looked up by ID and type, and
 * four clickable views get listeners that call the matching InfoView handler. The one-argument
 * constructor searches within the InfoView itself. Each clickable view is kept in a field so that
 * unbind can remove its listener; unbind also nulls the bound fields and the target, and a second
 * call throws IllegalStateException.
 */
package com.talvabex.charge.map.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvabex.charge.R;

public class InfoView_ViewBinding implements Unbinder {
  private InfoView target;

  private View view2131296340;

  private View view2131296321;

  private View view2131296439;

  private View view2131296336;

  @UiThread
  public InfoView_ViewBinding(InfoView target) {
    this(target, target);
  }

  @UiThread
  public InfoView_ViewBinding(final InfoView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the ID is absent or the view has the wrong type, and the
    // quoted field name goes into that error message.
    target.vName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'vName'", TextView.class);
    target.vAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'vAddress'", TextView.class);
    target.vPriceInfo = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'vPriceInfo'", TextView.class);
    target.vAdditionalContainer = Utils.findRequiredViewAsType(source, R.id.additional_container, "field 'vAdditionalContainer'", ViewGroup.class);
    target.vRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'vRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_save_car, "method 'onSaveCar'");
    view2131296340 = view;
    // DebouncingOnClickListener ignores a click that closely follows another, so a quick double
    // tap on save car calls onSaveCar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_directions, "method 'onDirections'");
    view2131296321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDirections();
      }
    });
    view = Utils.findRequiredView(source, R.id.info_container, "method 'onInfoContainerClick'");
    view2131296439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onPay'");
    view2131296336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoView target = this.target;
    // Clearing target first makes a repeat call fail here instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vName = null;
    target.vAddress = null;
    target.vPriceInfo = null;
    target.vAdditionalContainer = null;
    target.vRecyclerView = null;

    // Removing the listeners means the views no longer reference this binding or the InfoView
    // through them.
    view2131296340.setOnClickListener(null);
    view2131296340 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;
    view2131296439.setOnClickListener(null);
    view2131296439 = null;
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
  }
}
