/*
 * Connects a ListScreen to its inflated children with ButterKnife. The constructor finds the
 * recycler view and the back button in source and routes back-button clicks to onBackButton.
 * unbind clears the field and the listener, and may run only once after construction.
 */
package com.talvabex.charge.map.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvabex.charge.R;

public class ListScreen_ViewBinding implements Unbinder {
  private ListScreen target;

  private View btnActionBackView;

  @UiThread
  public ListScreen_ViewBinding(ListScreen target) {
    // Passing the ListScreen as source searches the screen's own children.
    this(target, target);
  }

  @UiThread
  public ListScreen_ViewBinding(final ListScreen target, View source) {
    this.target = target;

    View view;
    target.vRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'vRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_action_back, "method 'onBackButton'");
    btnActionBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListScreen target = this.target;
    // The first unbind nulls target, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRecyclerView = null;

    btnActionBackView.setOnClickListener(null);
    btnActionBackView = null;
  }
}
