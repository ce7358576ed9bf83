/*
 * Connects MapToolbarView to its layout children and click handlers. The constructor finds each
 * child by resource id in source and casts it to the field's type, and Utils reports a missing or
 * wrongly typed view using the quoted field description. The options, nav and search buttons get
 * DebouncingOnClickListener instances that call the view's handler methods and suppress rapid
 * repeated clicks. The clicked views are kept in fields so that unbind can clear their listeners,
 * and unbind also nulls the view's fields; it may run only once.
 */
package com.talvabex.charge.map.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvabex.charge.R;
import com.talvabex.charge.map.ui.PlacesAutocomplete;

public class MapToolbarView_ViewBinding implements Unbinder {
  private MapToolbarView target;

  /**
   * Keeps the options button so unbind can remove its click listener.
   */
  private View view2131296350;

  private View view2131296349;

  private View view2131296351;

  @UiThread
  public MapToolbarView_ViewBinding(MapToolbarView target) {
    // Uses the view as its own root for the id lookups.
    this(target, target);
  }

  @UiThread
  public MapToolbarView_ViewBinding(final MapToolbarView target, View source) {
    this.target = target;

    View view;
    target.mToolbarContentContainer = Utils.findRequiredViewAsType(source, R.id.toolbar_title_container, "field 'mToolbarContentContainer'", ViewGroup.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", ViewGroup.class);
    target.mAutocompleteView = Utils.findRequiredViewAsType(source, R.id.edit_toolbar_search_input, "field 'mAutocompleteView'", PlacesAutocomplete.class);
    view = Utils.findRequiredView(source, R.id.btn_toolbar_options, "field 'mBtnOptions' and method 'onBtnOptions'");
    target.mBtnOptions = Utils.castView(view, R.id.btn_toolbar_options, "field 'mBtnOptions'", ImageButton.class);
    view2131296350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnOptions();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_toolbar_nav, "field 'mBtnNavigationBack' and method 'onBtnNavigateClick'");
    target.mBtnNavigationBack = Utils.castView(view, R.id.btn_toolbar_nav, "field 'mBtnNavigationBack'", ImageButton.class);
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnNavigateClick();
      }
    });
    // The search button has no field in the view, only a click method, so this binding is its only
    // reference.
    view = Utils.findRequiredView(source, R.id.btn_toolbar_search, "method 'onBtnSearchClick'");
    view2131296351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSearchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapToolbarView target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarContentContainer = null;
    target.mToolbarTitle = null;
    target.mAutocompleteView = null;
    target.mBtnOptions = null;
    target.mBtnNavigationBack = null;

    // Removing the listeners releases the anonymous listeners, which hold the now-cleared target.
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131296351.setOnClickListener(null);
    view2131296351 = null;
  }
}
