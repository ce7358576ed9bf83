/*
 * Connects three clickable child views of a CarPositionInfoView to its handler methods and
 * disconnects them again. The constructor looks each view up by id under the source view, keeps a
 * reference to it, and attaches a debouncing listener that calls the target's method. unbind may
 * run only once: it clears the target, then removes every listener and reference it attached.
 */
package com.talvabex.charge.map.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvabex.charge.R;

public class CarPositionInfoView_ViewBinding implements Unbinder {
  private CarPositionInfoView target;

  private View view2131296338;

  private View view2131296321;

  private View view2131296439;

  @UiThread
  public CarPositionInfoView_ViewBinding(CarPositionInfoView target) {
    // With the target as its own source, only the target's subtree is searched for the ids.
    this(target, target);
  }

  @UiThread
  public CarPositionInfoView_ViewBinding(final CarPositionInfoView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the method if the id is absent, so the
    // layout must contain all three ids.
    view = Utils.findRequiredView(source, R.id.btn_remove, "method 'onSaveCar'");
    view2131296338 = view;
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
    view = Utils.findRequiredView(source, R.id.info_container, "method 'onContainerClick'");
    view2131296439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContainerClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled below, so a second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the views from keeping the anonymous listeners, and through
    // them the target, reachable.
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;
    view2131296439.setOnClickListener(null);
    view2131296439 = null;
  }
}
