/*
 * Connects the activity's toolbar, swipe container and list fields to the views with the matching
 * ids, and clears them again on unbind. Binding requires every view to be there. Unbinding is
 * allowed once: it forgets the activity and nulls the three fields.
 */
package com.talvabex.charge.transactions;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvabex.charge.R;

public class TransactionsActivity_ViewBinding implements Unbinder {
  private TransactionsActivity target;

  @UiThread
  public TransactionsActivity_ViewBinding(TransactionsActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransactionsActivity_ViewBinding(TransactionsActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type; the quoted field name is
    // only used in the error raised when the view is missing.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.vToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'vToolbar'", Toolbar.class);
    target.vRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'vRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionsActivity target = this.target;
    // The target is cleared before the fields are, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.vToolbar = null;
    target.vRecyclerView = null;
  }
}
