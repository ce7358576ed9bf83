/*
 * Shows a list of ChargeColumn entries in a RecyclerView, one row per column, with its name, a
 * bracketed summary of plug type, power and current type, and a coloured status label.
 * onBindViewHolder fills each reused ViewHolder from the list entry at that position. It also
 * hands the holder the entry and the shared click listener, so a tap on a row reports the entry
 * last bound to it. The list is kept by reference and read on every bind and every item count.
 */
package com.talvabex.charge.map.info;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvabex.charge.R;
import com.talvabex.shared.entity.ChargeColumn;
import com.talvabex.shared.utils.NumberUtils;

import java.util.List;

public class ColumnListAdapter extends RecyclerView.Adapter<ColumnListAdapter.ViewHolder> {

    /**
     * Read by getItemCount and onBindViewHolder; positions index straight into it, so it must not
     * change without the adapter being told.
     */
    private List<ChargeColumn> mData;
    private Context mContext;
    @NonNull
    private final OnChargeColumnClickListener mOnChargeColumnClickListener;

    public ColumnListAdapter(Context context, List<ChargeColumn> mData, @NonNull OnChargeColumnClickListener onChargeColumnClickListener) {
        this.mContext = context;
        this.mOnChargeColumnClickListener = onChargeColumnClickListener;
        // Replaces the context from the first assignment with the application context, which
        // serves only the string and colour lookups in onBindViewHolder.
        this.mContext = context.getApplicationContext();
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.map_charge_column_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ChargeColumn data = mData.get(position);

        holder.vName.setText(data.name);
        // Set on every bind because holders are reused across positions; the holder's click
        // callback reads both fields only when the row is tapped.
        holder.mOnChargeColumnClickListener = mOnChargeColumnClickListener;
        holder.item = data;

        // Builds the summary from up to three parts joined by " / ": plug type, then maxPower
        // divided by 1000 with a kW suffix, then current type. For example, plugType "Type2",
        // maxPower 22000 and currentType "AC" give "Type2 / " + the formatted 22.0 + "kW / AC".
        String str = data.plugType;
        // A null, zero or negative maxPower leaves the power out; with no plug type, the power
        // starts the text on its own.
        if (!TextUtils.isEmpty(str) && data.maxPower != null && data.maxPower > 0) {
            str += " / " + NumberUtils.formatToMinimalDecimalSpaces(data.maxPower / 1000f) + "kW";
        } else if (data.maxPower != null && data.maxPower > 0) {
            str = NumberUtils.formatToMinimalDecimalSpaces(data.maxPower / 1000f) + "kW";
        }

        if (!TextUtils.isEmpty(data.currentType)) {
            str = ((!TextUtils.isEmpty(str)) ? str + " / " : "") + data.currentType;
        }

        // If all three parts are empty or missing, the line is hidden instead of showing empty
        // brackets.
        if (!TextUtils.isEmpty(str)) {
            holder.vType.setVisibility(View.VISIBLE);
            holder.vType.setText(String.format("(%s)", str));
        } else {
            holder.vType.setVisibility(View.GONE);
        }

        // FREE is the only state with its own colour. IN_USE and any other non-empty state share
        // the occupied colour, and the unknown ones show "?". A null or empty state hides the
        // label.
        if (!TextUtils.isEmpty(data.state)) {
            holder.vStatus.setVisibility(View.VISIBLE);
            if ("FREE".equals(data.state)) {
                holder.vStatus.setText(mContext.getString(R.string.charge_col_status_free));
                holder.vStatus.setTextColor(ContextCompat.getColor(mContext, R.color.charge_column_free_text));
            } else if ("IN_USE".equals(data.state)) {
                holder.vStatus.setText(mContext.getString(R.string.charge_col_status_occupied));
                holder.vStatus.setTextColor(ContextCompat.getColor(mContext, R.color.charge_column_occupied_text));
            } else {
                holder.vStatus.setText("?");
                holder.vStatus.setTextColor(ContextCompat.getColor(mContext, R.color.charge_column_occupied_text));
            }
        } else {
            holder.vStatus.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    interface OnChargeColumnClickListener {
        void onChargeColumnClick(ChargeColumn data);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView vName;
        TextView vType;
        TextView vStatus;

        OnChargeColumnClickListener mOnChargeColumnClickListener;
        ChargeColumn item;


        /**
         * Created once per holder and attached in the constructor; it reads the holder's fields at
         * click time, so it reports the entry from the latest bind.
         */
        View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnChargeColumnClickListener.onChargeColumnClick(item);
            }
        };

        public ViewHolder(View itemView) {
            super(itemView);

            vName = itemView.findViewById(R.id.text_name);
            vType = itemView.findViewById(R.id.text_type);
            vStatus = itemView.findViewById(R.id.text_status);

            itemView.setOnClickListener(onItemClickListener);


        }
    }


}
