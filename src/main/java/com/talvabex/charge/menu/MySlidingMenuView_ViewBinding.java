/*
 * Connects MySlidingMenuView to its layout: it binds the header logo field and sets a click
 * listener on each drawer item that calls the matching handler method on the menu view. The item
 * views are kept in fields so unbind can remove those listeners later. Every lookup is required,
 * so a layout without one of these ids fails when bind runs in onFinishInflate, before any click
 * can happen.
 */
package com.talvabex.charge.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvabex.charge.R;

public class MySlidingMenuView_ViewBinding implements Unbinder {
  private MySlidingMenuView target;

  /**
   * These references exist only so unbind can detach the listeners; the menu view itself has no
   * fields for them.
   */
  private View transactionsView;
  private View chooseProviderView;
  private View activationView;
  private View feedbackView;
  private View portalView;
  private View rateView;
  private View helpView;

  @UiThread
  public MySlidingMenuView_ViewBinding(MySlidingMenuView target) {
    // Uses the menu view as its own source, matching ButterKnife.bind(this).
    this(target, target);
  }

  @UiThread
  public MySlidingMenuView_ViewBinding(final MySlidingMenuView target, View source) {
    this.target = target;

    View view;
    target.logoImage = Utils.findRequiredViewAsType(source, R.id.sliding_menu_header_logo, "field 'logoImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.drawer_item_transactions, "method 'onTransactions'");
    transactionsView = view;
    // The debouncing listener ignores another click until its reset runs on the main thread, so a
    // fast double tap calls onTransactions once and opens a single screen. The other items use the
    // same pattern.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTransactions();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_item_choose_provider, "method 'onChooseProvider'");
    chooseProviderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseProvider();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_item_activation, "method 'onActivation'");
    activationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActivation();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_item_feedback, "method 'onFeedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_item_portal, "method 'onUserPortal'");
    portalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserPortal();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_item_rate, "method 'onRate'");
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRate();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_item_help, "method 'onHelp'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MySlidingMenuView target = this.target;
    // The target is cleared before the rest, so a second unbind throws here instead of failing on
    // the already cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logoImage = null;

    // Removing each listener before dropping the reference keeps a detached item from calling back
    // into a menu view whose bindings are gone.
    transactionsView.setOnClickListener(null);
    transactionsView = null;
    chooseProviderView.setOnClickListener(null);
    chooseProviderView = null;
    activationView.setOnClickListener(null);
    activationView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    portalView.setOnClickListener(null);
    portalView = null;
    rateView.setOnClickListener(null);
    rateView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
