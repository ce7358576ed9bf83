/*
 * Lays out the map filter panel: a list of map types, a free-or-all availability radio group, and
 * two containers of switches for plug types and column types. onFinishInflate injects the
 * presenter and binds the child views, then onAttachedToWindow registers with the presenter and
 * fills the map type list, and onDetachedFromWindow unregisters. The presenter fills the switch
 * containers through setupFilter and reads the user's choices back through showOnlyFree, plugTypes
 * and columnTypes. Each switch carries its type string as its tag, and that tag is what the
 * getters collect.
 */
package com.talvabex.charge.menu;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.talvabex.charge.R;
import com.talvabex.charge.map.MapComponent;

import dagger.utils.DaggerService;

import java.util.HashSet;

import javax.inject.Inject;

public class MapFilterView extends LinearLayout {

    /**
     * Set by the component in onFinishInflate, so it stays null until inflation finishes and must
     * not be used before then.
     */
    @Inject
    MapFilterViewPresenter presenter;

    @BindView(R.id.map_type_list)
    ListView mapListType;

    @BindView(R.id.radio_group_availability)
    RadioGroup vRadioGroupAvailability;

    @BindView(R.id.plug_types_container)
    LinearLayout vPlugTypesContainer;

    @BindView(R.id.plug_type_title)
    TextView vPlugTypeTitle;

    @BindView(R.id.column_type_container)
    LinearLayout vColumnContainer;

    @BindView(R.id.column_type_title)
    TextView vColumnTypeTitle;

    public MapFilterView(Context context) {
        super(context);
    }

    public MapFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor there is no component to inject from, so injection and binding are
        // skipped there and the other hooks return early too.
        if (isInEditMode()) return;

        MapComponent component = DaggerService.from(getContext());
        component.inject(this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) return;

        // Must run after injection in onFinishInflate; once registered, the presenter's getView
        // calls reach this view until onDetachedFromWindow drops it.
        presenter.takeView(this);

        String[] mapTypes = new String[] {
                getContext().getString(R.string.filter_map_normal),
                getContext().getString(R.string.filter_map_hybrid),
                getContext().getString(R.string.filter_map_satellite),
        };
        ArrayAdapter adapter = new ArrayAdapter<String>(getContext(), R.layout.map_type_item, mapTypes);
        mapListType.setAdapter(adapter);

        // getMapType maps position 0 to MAP_TYPE_NORMAL, so every attach rebuilds the list and
        // starts again at the normal map.
        mapListType.setItemChecked(0, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        presenter.dropView(this);
        super.onDetachedFromWindow();
    }

    public int getMapType() {
        // Any position outside 0 to 2, for example -1 when nothing is checked, falls through to
        // the default branch and gives MAP_TYPE_NORMAL.
        return getMapType(mapListType.getCheckedItemPosition());
    }

    public boolean showOnlyFree() {
        // True only when the radio_free button is checked; with no selection the id is -1, so the
        // result is false.
        return vRadioGroupAvailability.getCheckedRadioButtonId() == R.id.radio_free;
    }

    /**
     * Returns a new set of the tags of checked switches, and the set is empty when the container
     * has no switches or none are on.
     */
    public HashSet<String> plugTypes() {
        HashSet<String> result = new HashSet<>();

        for (int i = 0; i < vPlugTypesContainer.getChildCount(); i++) {
            // Every child must be a SwitchCompat whose tag is a String, as setupFilter creates
            // them; any other child fails the cast.
            SwitchCompat s = (SwitchCompat) vPlugTypesContainer.getChildAt(i);
            if (s.isChecked())
                result.add((String) s.getTag());
        }
        return result;
    }

    public HashSet<String> columnTypes() {
        HashSet<String> result = new HashSet<>();

        for (int i = 0; i < vColumnContainer.getChildCount(); i++) {
            SwitchCompat s = (SwitchCompat) vColumnContainer.getChildAt(i);
            if (s.isChecked())
                result.add((String) s.getTag());
        }
        return result;
    }

    /**
     * A null or empty set only hides that section's title. A non-empty set replaces the section's
     * switches with one per string, in the set's iteration order.
     */
    public void setupFilter(HashSet<String> columnTypes, HashSet<String> socketTypes) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Add filter options
        if (socketTypes == null || socketTypes.size() <= 0) {
            vPlugTypeTitle.setVisibility(GONE);
        } else {
            // Clearing first keeps a repeated call from adding a second switch for the same type.
            vPlugTypesContainer.removeAllViews();
            vPlugTypeTitle.setVisibility(VISIBLE);

            for (String filter : socketTypes) {
                SwitchCompat s = (SwitchCompat) inflater.inflate(R.layout.map_switch_filter, vPlugTypesContainer, false);
                s.setTag(filter);
                s.setText(filter);
                // Every switch starts on, so until the user changes it the getter returns the full
                // set that was passed in, for example {"A","B"} gives back {"A","B"}.
                s.setChecked(true);
                vPlugTypesContainer.addView(s);
            }
        }
        if (columnTypes == null || columnTypes.size() <= 0) {
            vColumnTypeTitle.setVisibility(GONE);
        } else {
            vColumnContainer.removeAllViews();
            vColumnTypeTitle.setVisibility(VISIBLE);

            for (String filter : columnTypes) {
                SwitchCompat s = (SwitchCompat) inflater.inflate(R.layout.map_switch_filter, vColumnContainer, false);
                s.setTag(filter);
                s.setText(filter);
                s.setChecked(true);
                vColumnContainer.addView(s);
            }
        }
    }

    /**
     * Inverse of getMapType: hybrid gives 1, satellite 2, and normal or any other value gives 0.
     */
    private int getMapTypePosition(int mapType) {
        switch (mapType) {
            case GoogleMap.MAP_TYPE_NORMAL:
                return 0;
            case GoogleMap.MAP_TYPE_SATELLITE:
                return 2;
            case GoogleMap.MAP_TYPE_HYBRID:
                return 1;
        }

        return 0;
    }

    private int getMapType(int position) {
        int type;

        switch (position) {
            // default shares the case 0 branch, so an unknown position gives the normal map.
            default:
            case 0:
                type = GoogleMap.MAP_TYPE_NORMAL;
                break;
            case 1:
                type = GoogleMap.MAP_TYPE_HYBRID;
                break;
            case 2:
                type = GoogleMap.MAP_TYPE_SATELLITE;
                break;
        }

        return type;
    }
}
