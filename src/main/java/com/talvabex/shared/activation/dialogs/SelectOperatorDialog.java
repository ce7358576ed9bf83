/*
 * Lets the user pick one operator from a two-level list of countries and their operators, then
 * hands the chosen pair to the hosting activity. newInstance turns the country array and the
 * current choice into JSON strings in the arguments bundle, and onCreate parses them back.
 * onCreateView wires the child-click and select-button handlers, and onStart attaches the adapter
 * and highlights the stored choice again. The choice lives in mSelectedOperatorCountry and
 * mSelectedOperator: child clicks write it and onOperatorSelected reads it. The host activity must
 * implement OperatorDialogCallback.
 */
package com.talvabex.shared.activation.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talvabex.shared.R;
import com.talvabex.shared.activation.data.Operator;
import com.talvabex.shared.activation.data.OperatorCountry;
import com.talvabex.shared.utils.GsonHelper;

public class SelectOperatorDialog extends DialogFragment {
    /**
     * Argument keys for the JSON strings written in newInstance and read in onCreate; both sides
     * use these same constants, so the literal values only need to stay distinct.
     */
    private static final String EXTRA_COUNTRIES = "EXTRA_CONTRIES";
    private static final String EXTRA_COUNTRY = "EXTRA_COUNTRY";
    private static final String EXTRA_OPERATOR = "EXTRA_OPERATOR";

    /**
     * Country groups parsed in onCreate; the adapter, the click listener and the onStart search
     * all index this same array, so list group and child positions map straight onto it.
     */
    private OperatorCountry[] data;

    ExpandableListView list;

    /**
     * Current choice, seeded from the arguments and replaced on each child click; both must be
     * non-null before the select button does anything.
     */
    private Operator mSelectedOperator;
    private OperatorCountry mSelectedOperatorCountry;

    public SelectOperatorDialog() {
    }

    /**
     * Objects travel as JSON strings through GsonHelper, so the arguments bundle holds only
     * strings, which the framework restores when it re-creates the fragment.
     */
    public static SelectOperatorDialog newInstance(
            OperatorCountry[] countries, OperatorCountry selectedCountry, Operator selectedoperator) {
        SelectOperatorDialog dialog = new SelectOperatorDialog();

        Bundle args = new Bundle();
        args.putString(EXTRA_COUNTRIES, GsonHelper.get().toJson(countries));
        args.putString(EXTRA_COUNTRY, GsonHelper.get().toJson(selectedCountry));
        args.putString(EXTRA_OPERATOR, GsonHelper.get().toJson(selectedoperator));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView and onStart, so data and the choice are ready when the list is
        // built; it requires the arguments set by newInstance.
        data = GsonHelper.get().fromJson(getArguments().getString(EXTRA_COUNTRIES), OperatorCountry[].class);
        mSelectedOperatorCountry = GsonHelper.get().fromJson(getArguments().getString(EXTRA_COUNTRY), OperatorCountry.class);
        mSelectedOperator = GsonHelper.get().fromJson(getArguments().getString(EXTRA_OPERATOR), Operator.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activation_operator_country_dialog, container, false);

        list = (ExpandableListView) view.findViewById(R.id.list);

        // Records the tapped country and operator by index into data, then marks the row checked;
        // returning true consumes the click.
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                mSelectedOperatorCountry = data[groupPosition];
                mSelectedOperator = data[groupPosition].operators[childPosition];
                // Checked state is keyed by flat row index, so the group/child pair is packed and
                // then flattened; e.g. with group 0 expanded holding two operators, group 1 child
                // 0 is flat row 4 (rows 0 to 3 are group 0, its two children and group 1's
                // header).
                long packetPosition = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
                int flat = parent.getFlatListPosition(packetPosition);
                list.setItemChecked(flat, true);
                return true;
            }

        });

        view.findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOperatorSelected();
            }
        });

        return view;
    }

    /**
     * Acts only when both parts of a choice are set; otherwise the click is ignored and the dialog
     * stays open. The cast throws ClassCastException if the activity does not implement
     * OperatorDialogCallback.
     */
    void onOperatorSelected() {
        if(mSelectedOperatorCountry != null && mSelectedOperator != null) {
            ((OperatorDialogCallback)getActivity()).onOperatorSelected(mSelectedOperatorCountry, mSelectedOperator);
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        getDialog().setTitle(getActivity().getString(R.string.activation_operator_dialog_title));
        // The adapter is set here rather than in onCreateView, so it is rebuilt each time the
        // fragment starts, and the saved choice is then restored below.
        list.setAdapter(new MyOperatorList(getActivity(), data));

        // -1 means not found. The search matches on countryID and operator id rather than object
        // identity, because the stored choice is parsed separately from data. The loop does not
        // stop early, so if several entries match, the last one wins.
        int groupPos = -1;
        int childPos = -1;

        if(mSelectedOperator != null && mSelectedOperatorCountry != null) {
            for (int i = 0, num = data.length; i < num; ++i) {
                OperatorCountry operatorCountry = data[i];
                Operator[] operators = operatorCountry.operators;
                for (int j = 0, n = operators.length; j < n; ++j) {
                    Operator operator = operators[j];

                    if (operatorCountry.countryID == mSelectedOperatorCountry.countryID &&
                            operator.id == mSelectedOperator.id) {

                        groupPos = i;
                        childPos = j;
                    }
                }
            }
        }

        // The group is expanded first because a child in a collapsed group has no flat row; then
        // the child is scrolled to and checked the same way a click checks it.
        if(groupPos >= 0 && childPos >= 0) {
            list.expandGroup(groupPos);
            list.setSelectedChild(groupPos, childPos, true);
            long packetPosition = ExpandableListView.getPackedPositionForChild(groupPos, childPos);
            int flat = list.getFlatListPosition(packetPosition);
            list.setItemChecked(flat, true);
        }
    }

    /**
     * Adapter that shows data as groups (countries) and children (each country's operators). It
     * reuses convertView when given one and only sets the first text field to the name.
     */
    public static class MyOperatorList extends BaseExpandableListAdapter {
        private OperatorCountry[] data;
        private LayoutInflater inf;

        public MyOperatorList(Activity act, OperatorCountry[] data) {
            inf = act.getLayoutInflater();
            this.data = data;
        }

        @Override
        public int getGroupCount() {
            return data.length;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return data[groupPosition].operators.length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return data[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return data[groupPosition].operators[childPosition];
        }

        @Override
        public long getGroupId(int groupPosition) {
            return -1;
        }

        /**
         * Child ids are the operator ids, so each row's id follows its operator rather than its
         * position.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return data[groupPosition].operators[childPosition].id;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            OperatorCountry group = (OperatorCountry) getGroup(groupPosition);
            if (convertView == null) {
                convertView = inf.inflate(R.layout.activation_expandable_parent, null);
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(group.name);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            Operator child = (Operator) getChild(groupPosition, childPosition);
            if (convertView == null) {
                convertView = inf.inflate(R.layout.activation_expandable_item, null);
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(child.name);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }


    /**
     * Implemented by the activity that hosts the dialog; it receives the confirmed country and
     * operator, and the dialog then dismisses itself.
     */
    public interface OperatorDialogCallback {
        void onOperatorSelected(OperatorCountry country, Operator operator);
    }
}
