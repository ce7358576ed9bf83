/*
 * Shows a list of transactions as rows with title, price, PIN, a validity time range and a stop
 * button. The adapter holds the list, one shared time formatter and two click callbacks, and hands
 * all of them to a row holder on every bind. Each holder installs its own click listeners once,
 * when it is created. Those listeners read the holder's current transaction and callbacks at click
 * time, so a recycled row always reports the item it was last bound to.
 */
package com.talvabex.charge.transactions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvabex.charge.R;
import com.talvabex.shared.entity.Transaction;
import com.talvabex.shared.utils.SystemTimeFormat;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {

    /**
     * Built once per adapter from the given context and shared by every row, so dates are
     * formatted the same way in each bind.
     */
    SystemTimeFormat mTimeFormat;
    private List<Transaction> mData;

    private final OnTransactionClick btnStopOnClickListener;
    private OnTransactionClick mClickListener;

    /**
     * The last two arguments have the same type, so their order matters: the third goes to taps on
     * the whole row and the fourth to the stop button.
     */
    public TransactionAdapter(Context context, List<Transaction> data, OnTransactionClick itemClickListener, OnTransactionClick stopClickListener) {
        mData = data;
        mClickListener = itemClickListener;
        btnStopOnClickListener = stopClickListener;
        mTimeFormat = new SystemTimeFormat(context);
    }

    @Override
    public TransactionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.trans_screen_item, parent, false);
        return new TransactionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionAdapter.ViewHolder holder, int position) {
        // The holder gets the callbacks again on each bind, so they replace whatever an earlier
        // bind left in a recycled holder.
        holder.bind(mData.get(position), mTimeFormat, btnStopOnClickListener, mClickListener);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so the list passed to the constructor must not
        // be null.
        return mData.size();
    }

    public interface OnTransactionClick {
        void onClick(Transaction transaction);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        OnTransactionClick onStop;
        OnTransactionClick onItem;

        ViewGroup root;
        TextView vTitle;
        TextView vPrice;
        TextView vPin;
        TextView vTime;
        Button vBtnStop;
        View separator;

        /**
         * Set by bind and read only when a click happens, never when the listener is created.
         */
        Transaction item;

        View.OnClickListener onStopOnClickListener = new View.OnClickListener() {
            @Override public void onClick(View view) {
                onStop.onClick(item);
            }
        };

        View.OnClickListener onContainerclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItem.onClick(item);
            }
        };

        public ViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.root);
            vTitle = itemView.findViewById(R.id.text_title);
            vPrice = itemView.findViewById(R.id.text_price);
            vPin = itemView.findViewById(R.id.text_pin);
            vTime = itemView.findViewById(R.id.text_time);
            vBtnStop = itemView.findViewById(R.id.btn_stop);
            // Field initializers run before the constructor body, so both listeners already exist
            // when they are attached here.
            vBtnStop.setOnClickListener(onStopOnClickListener);
            root.setOnClickListener(onContainerclick);
            separator = itemView.findViewById(R.id.separator);
        }

        /**
         * Rebinds a possibly recycled holder: every view whose visibility can change is set in
         * both directions, so nothing carries over from the previous item.
         */
        public void bind(Transaction transaction, SystemTimeFormat timeFormat,OnTransactionClick onStopButtonClick,OnTransactionClick onOpenButtonClick) {
            this.item = transaction;
            onStop = onStopButtonClick;
            onItem = onOpenButtonClick;

            // display content
            vTitle.setText(String.format("%s / %s", transaction.poiLocationName, transaction.cityName));
            // Uses the default locale, so a price of 3.5 shows as 3.50€ or 3,50€.
            vPrice.setText(String.format("%.2f\u20ac", transaction.price));
            // A null PIN shows as "PIN: -".
            vPin.setText(String.format("PIN: %s", transaction.pin == null ? "-" : transaction.pin ));

            // display times
            StringBuilder timeStringBuilder = new StringBuilder();
            // With both times set this builds "start - end"; with one set it shows only that one,
            // with no dash.
            if (transaction.paymentValidityStart != null) {
                timeStringBuilder.append(timeFormat.formatDateTime(transaction.paymentValidityStart));
            }
            if (transaction.paymentValidityStart != null && transaction.paymentValidityEnd != null) {
                timeStringBuilder.append(" - ");
            }
            if (transaction.paymentValidityEnd != null) {
                timeStringBuilder.append(timeFormat.formatDateTime(transaction.paymentValidityEnd));
            }
            String time = timeStringBuilder.toString();
            // When both times are null the string is empty and the time view is hidden.
            if (!TextUtils.isEmpty(time)) {
                vTime.setText(time);
                vTime.setVisibility(View.VISIBLE);
            } else {
                vTime.setVisibility(View.GONE);
            }

            // display stop button only for status 7
            vBtnStop.setVisibility(transaction.status == 7 ? View.VISIBLE : View.GONE);

            // display bottom separator only for status 7
            separator.setVisibility(transaction.status == 7 ? View.VISIBLE : View.GONE);
        }
    }
}
