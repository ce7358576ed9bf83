/*
 * Binds MapScreenView to its inflated children with ButterKnife. The constructor finds six
 * required views in source by id and stores them in the target's fields, then wires the
 * my-location and list buttons to onMyLocation and onList. unbind reverses this by nulling the
 * fields and clearing both listeners, and may run only once after construction.
 */
package com.talvabex.charge.map.screen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvabex.charge.R;
import com.talvabex.charge.map.toolbar.MapToolbarView;
import com.talvabex.charge.map.ui.HudView;
import com.talvabex.charge.menu.MapFilterView;
import com.talvabex.charge.menu.MySlidingMenuView;

public class MapScreenView_ViewBinding implements Unbinder {
  private MapScreenView target;

  private View btnMyLocationView;

  private View btnListView;

  @UiThread
  public MapScreenView_ViewBinding(MapScreenView target) {
    // Passing target as source searches the view's own children.
    this(target, target);
  }

  @UiThread
  public MapScreenView_ViewBinding(final MapScreenView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is missing or the view has the wrong type, so a
    // layout that drops one of these views fails here at bind time.
    target.vContent = Utils.findRequiredViewAsType(source, R.id.container, "field 'vContent'", FrameLayout.class);
    target.vDrawerLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'vDrawerLayout'", DrawerLayout.class);
    target.vMySlidingMenuLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'vMySlidingMenuLayout'", MySlidingMenuView.class);
    target.vMapFilterView = Utils.findRequiredViewAsType(source, R.id.right_drawer, "field 'vMapFilterView'", MapFilterView.class);
    target.vToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'vToolbar'", MapToolbarView.class);
    target.vParkWidget = Utils.findRequiredViewAsType(source, R.id.park_widget, "field 'vParkWidget'", HudView.class);
    view = Utils.findRequiredView(source, R.id.btn_my_location, "method 'onMyLocation'");
    btnMyLocationView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables on the next main-thread
    // pass, so a quick double tap calls onMyLocation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_list, "method 'onList'");
    btnListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapScreenView target = this.target;
    // Because target is nulled first, a second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContent = null;
    target.vDrawerLayout = null;
    target.vMySlidingMenuLayout = null;
    target.vMapFilterView = null;
    target.vToolbar = null;
    target.vParkWidget = null;

    btnMyLocationView.setOnClickListener(null);
    btnMyLocationView = null;
    btnListView.setOnClickListener(null);
    btnListView = null;
  }
}
