/*
 * Binds a FabParkMore's main button and its three action rows, and routes four button clicks to
 * the target's handlers. Each button is found by id under the source view, kept in a field, and
 * given a debouncing listener. The button and row list are also written into the target's fields.
 * unbind works once: it nulls those target fields and removes every listener it attached.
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

public class FabParkMore_ViewBinding implements Unbinder {
  private FabParkMore target;

  private View view2131296330;

  private View view2131296318;

  private View view2131296331;

  private View view2131296323;

  @UiThread
  public FabParkMore_ViewBinding(FabParkMore target) {
    this(target, target);
  }

  @UiThread
  public FabParkMore_ViewBinding(final FabParkMore target, View source) {
    this.target = target;

    View view;
    // btn_more serves as both the mFab field and the onMoreClick source, so one lookup covers
    // both.
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'mFab' and method 'onMoreClick'");
    // castView fails if the view under btn_more is not an ImageButton.
    target.mFab = Utils.castView(view, R.id.btn_more, "field 'mFab'", ImageButton.class);
    view2131296330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_closest_parking, "method 'onClosestClick'");
    view2131296318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClosestClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_car, "method 'onMyCarClick'");
    view2131296331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyCarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_last_parking, "method 'onLastParkingClick'");
    view2131296323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLastParkingClick();
      }
    });
    // The row list follows this id order, which FabParkMore uses to give each row a growing
    // animation offset.
    target.mFabActions = Utils.listOf(
        Utils.findRequiredView(source, R.id.container_closest_parking, "field 'mFabActions'"), 
        Utils.findRequiredView(source, R.id.container_find_my_car, "field 'mFabActions'"), 
        Utils.findRequiredView(source, R.id.container_last_parking, "field 'mFabActions'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the target reachable for clearing its fields after this.target is nulled.
    FabParkMore target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these means any FabParkMore code that touches mFab or mFabActions after unbind will
    // hit null.
    target.mFab = null;
    target.mFabActions = null;

    view2131296330.setOnClickListener(null);
    view2131296330 = null;
    view2131296318.setOnClickListener(null);
    view2131296318 = null;
    view2131296331.setOnClickListener(null);
    view2131296331 = null;
    view2131296323.setOnClickListener(null);
    view2131296323 = null;
  }
}
