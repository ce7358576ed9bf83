/*
 * Connects MapFilterView's annotated fields to the child views with matching ids and clears them
 * again on unbind. ButterKnife.bind(this) in onFinishInflate leads to the single-argument
 * constructor, so the ids must exist in the inflated layout by then.
 */
package com.talvabex.charge.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvabex.charge.R;

public class MapFilterView_ViewBinding implements Unbinder {
  private MapFilterView target;

  @UiThread
  public MapFilterView_ViewBinding(MapFilterView target) {
    // Uses the view itself as the source, so the lookups search only its own children.
    this(target, target);
  }

  @UiThread
  public MapFilterView_ViewBinding(MapFilterView target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field in the description string if the id
    // is missing or the view has a different type.
    target.mapListType = Utils.findRequiredViewAsType(source, R.id.map_type_list, "field 'mapListType'", ListView.class);
    target.vRadioGroupAvailability = Utils.findRequiredViewAsType(source, R.id.radio_group_availability, "field 'vRadioGroupAvailability'", RadioGroup.class);
    target.vPlugTypesContainer = Utils.findRequiredViewAsType(source, R.id.plug_types_container, "field 'vPlugTypesContainer'", LinearLayout.class);
    target.vPlugTypeTitle = Utils.findRequiredViewAsType(source, R.id.plug_type_title, "field 'vPlugTypeTitle'", TextView.class);
    target.vColumnContainer = Utils.findRequiredViewAsType(source, R.id.column_type_container, "field 'vColumnContainer'", LinearLayout.class);
    target.vColumnTypeTitle = Utils.findRequiredViewAsType(source, R.id.column_type_title, "field 'vColumnTypeTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFilterView target = this.target;
    // The target is cleared before the fields, so a second unbind fails here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapListType = null;
    target.vRadioGroupAvailability = null;
    target.vPlugTypesContainer = null;
    target.vPlugTypeTitle = null;
    target.vColumnContainer = null;
    target.vColumnTypeTitle = null;
  }
}
