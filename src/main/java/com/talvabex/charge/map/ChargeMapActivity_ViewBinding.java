/*
 * Binds and clears ChargeMapActivity's vScreen field. The one-argument constructor looks it up in
 * the decor view by R.id.root and fails if it is missing or not a MapScreenView. unbind nulls the
 * field and throws if it is called a second time.
 */
package com.talvabex.charge.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvabex.charge.R;
import com.talvabex.charge.map.screen.MapScreenView;

public class ChargeMapActivity_ViewBinding implements Unbinder {
  private ChargeMapActivity target;

  @UiThread
  public ChargeMapActivity_ViewBinding(ChargeMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeMapActivity_ViewBinding(ChargeMapActivity target, View source) {
    this.target = target;

    target.vScreen = Utils.findRequiredViewAsType(source, R.id.root, "field 'vScreen'", MapScreenView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vScreen = null;
  }
}
