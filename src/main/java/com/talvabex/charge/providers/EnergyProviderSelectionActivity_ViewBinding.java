/*
 * Fills the activity's toolbar and providersContainer fields from its views.
 * findRequiredViewAsType fails if an id is missing or has the wrong view type. unbind nulls both
 * fields and the target, so a second call throws IllegalStateException.
 */
package com.talvabex.charge.providers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvabex.charge.R;

/**
 * Generated class from Butter Knife.
 */
public class EnergyProviderSelectionActivity_ViewBinding implements Unbinder {
  private EnergyProviderSelectionActivity target;

  @UiThread
  public EnergyProviderSelectionActivity_ViewBinding(EnergyProviderSelectionActivity target) {
    // Searching from the decor view covers the whole window, including the toolbar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnergyProviderSelectionActivity_ViewBinding(EnergyProviderSelectionActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.providersContainer = Utils.findRequiredViewAsType(source, R.id.providers_container, "field 'providersContainer'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnergyProviderSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind hit the check above.
    this.target = null;

    target.toolbar = null;
    target.providersContainer = null;
  }
}
