/*
 * Binds ChargeColumn entries to spinner rows, each showing a name, an info line built from plug
 * type, power in kW and current type, and a colour-coded status label. getDropDownView reuses
 * getView, so the closed spinner and its open list look the same. A ViewHolder stored as the row's
 * tag caches the three text views, so recycled rows skip repeated lookups.
 */
package com.talvabex.charge.payment.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvabex.charge.R;
import com.talvabex.shared.entity.ChargeColumn;
import com.talvabex.shared.utils.NumberUtils;

public class ColumnAdapter extends ArrayAdapter<ChargeColumn> {
    public ColumnAdapter(Context context, ChargeColumn[] columns) {
        super(context, R.layout.charge_spinner_item, columns);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChargeColumn col = getItem(position);

        // A row is inflated only when none is recycled, and its holder is attached once with
        // setTag, so the getTag cast below works for both new and reused rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.charge_spinner_item, null);
            ViewHolder vH = new ViewHolder(convertView);

            convertView.setTag(vH);
        }
        ViewHolder vH = (ViewHolder) convertView.getTag();

        vH.vName.setText(col.name);
        final String spacer = " / ";
        String info = col.plugType;
        // Power is shown only when it is non-null and positive; null or zero skips the segment. It
        // is divided by 1000 before formatting, so 22000 becomes 22.0 ahead of "kW".
        if (!TextUtils.isEmpty(info) && col.maxPower != null && col.maxPower > 0) {
            info += spacer + NumberUtils.formatToMinimalDecimalSpaces(col.maxPower / 1000F) + "kW";
        } else if (col.maxPower != null && col.maxPower > 0) {
            info = NumberUtils.formatToMinimalDecimalSpaces(col.maxPower / 1000F) + "kW";
        }
        if (!TextUtils.isEmpty(col.currentType)) {
            // A spacer is added only if something comes before the current type, so plug "Type2",
            // null power and "AC" give "Type2 / AC", while "AC" alone gives "AC".
            info = (!TextUtils.isEmpty(info) ? info + spacer : "") + col.currentType;
        }
        // When plug type, power and current type are all missing, the row shows "---" instead of
        // an empty line.
        if (!TextUtils.isEmpty(info)) vH.vInfo.setText(info);
        else vH.vInfo.setText("---");
        // VISIBLE is set explicitly because a recycled row may have been set to GONE for a column
        // without a state.
        if (!TextUtils.isEmpty(col.state)) {
            vH.vStatus.setVisibility(View.VISIBLE);
            if ("FREE".equals(col.state)) {
                vH.vStatus.setText(getContext().getString(R.string.charge_col_status_free));
                vH.vStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.charge_column_free_text));
            } else if ("IN_USE".equals(col.state)) {
                vH.vStatus.setText(getContext().getString(R.string.charge_col_status_occupied));
                vH.vStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.charge_column_occupied_text));
            } else {
                vH.vStatus.setText("?");
                vH.vStatus.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
            }
        } else {
            vH.vStatus.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    /**
     * Holds the row's views so getView finds them once per inflated row instead of on every bind.
     */
    static class ViewHolder {
        public TextView vName;
        public TextView vStatus;
        public TextView vInfo;

        public ViewHolder(View view) {
            this.vName = view.findViewById(R.id.text_name);
            this.vStatus = view.findViewById(R.id.text_status);
            this.vInfo = view.findViewById(R.id.text_info);
        }
    }
}
