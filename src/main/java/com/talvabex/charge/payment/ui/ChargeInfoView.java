/*
 * Renders a charging transaction screen from a ChargeTransactionInfo. setupInitialUi wires the
 * stop, close and back buttons to the hosting ChargeInfoActivity and fills in the location texts.
 * updateTransactionState can be called many times, and each call switches every status-dependent
 * view. The status is reduced to four cases: waiting for the first status, active, finished and
 * error, where error covers any status other than the first three. Each update looks up its views
 * again, and the only stored state is the time formatter.
 */
package com.talvabex.charge.payment.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvabex.charge.R;
import com.talvabex.charge.payment.ChargeInfoActivity;
import com.talvabex.charge.payment.ChargeTransactionInfo;
import com.talvabex.charge.payment.ChargeTransactionStatusType;
import com.talvabex.shared.utils.SystemTimeFormat;

public class ChargeInfoView extends FrameLayout {
    /**
     * Formatter built once from the constructing context and used for the start and end dates in
     * updateTransactionState.
     */
    SystemTimeFormat mTimeFormat;
    public ChargeInfoView(Context context) {
        this(context, null);
    }

    public ChargeInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargeInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTimeFormat = new SystemTimeFormat(context);
    }

    public void updateTransactionState(ChargeTransactionInfo info) {
        boolean isWaitingFirstStatus = info.transactionStatus == ChargeTransactionStatusType.INIT;
        boolean isActive = info.transactionStatus == ChargeTransactionStatusType.ACTIVE;
        boolean isFinished = info.transactionStatus == ChargeTransactionStatusType.FINISHED;
        // Anything that is not INIT, ACTIVE or FINISHED counts as an error, so a new status type
        // would show the error title, the error message and the close button.
        boolean isError = !isWaitingFirstStatus && !isActive && !isFinished;
        TextView titleView = findViewById(R.id.toolbar_title);
        if (isWaitingFirstStatus) {
            titleView.setText(R.string.charge_title_pending);
        }
        else if (isActive) {
            titleView.setText(R.string.charge_title_active);
        }
        else if (isFinished) {
            titleView.setText(R.string.charge_title_finished);
        }
        else {
            titleView.setText(R.string.charge_title_error);
        }
        // The toolbar spinner shows only while charging is active; INVISIBLE rather than GONE
        // keeps its space in the toolbar layout.
        findViewById(R.id.toolbar_progress_bar).setVisibility(isActive ? VISIBLE : INVISIBLE);
        TextView infoView = findViewById(R.id.text_info);
        if (isWaitingFirstStatus) {
            infoView.setVisibility(VISIBLE);
            infoView.setText(R.string.charge_pending_description);
        }
        else {
            infoView.setVisibility(GONE);
        }
        TextView infoBottomView = findViewById(R.id.text_info_bottom);
        // Reads as "not active, or pending expired with no stop sent", so the bottom hint shows
        // only while active. Once a stop was sent it shows the stop hint instead of the active
        // description, even if pending has expired.
        if (!isActive || info.isPendingExpired() && !info.isStopSent()) {
            infoBottomView.setVisibility(GONE);
        }
        else {
            infoBottomView.setVisibility(VISIBLE);
            infoBottomView.setText(info.isStopSent() ? R.string.charge_stop_hint : R.string.charge_active_description);
        }
        TextView errorView = findViewById(R.id.text_error);
        TextView detailsView = findViewById(R.id.text_tran_details);
        if (isError) {
            // The details text comes from processStatus for the status code and is shown only when
            // that text is non-empty.
            String error = ChargeTransactionInfo.processStatus(getContext(), info.statusCode);
            if (!TextUtils.isEmpty(error)) {
                detailsView.setVisibility(VISIBLE);
                detailsView.setText(error);
            }
            errorView.setVisibility(VISIBLE);
        }
        else {
            errorView.setVisibility(GONE);
            detailsView.setVisibility(GONE);
        }
        // Finished transactions reuse the details view for the processStatus text and hide it when
        // that text is empty.
        if (isFinished) {
            String error = ChargeTransactionInfo.processStatus(getContext(), info.statusCode);
            if (!TextUtils.isEmpty(error)) {
                detailsView.setVisibility(VISIBLE);
                detailsView.setText(error);
            }
            else {
                detailsView.setVisibility(GONE);
            }
        }
        findViewById(R.id.btn_stop).setVisibility(isActive ? VISIBLE : GONE);
        findViewById(R.id.btn_close).setVisibility(isError || isFinished ? VISIBLE : GONE);
        findViewById(R.id.background).setVisibility(isWaitingFirstStatus ? VISIBLE : GONE);
        findViewById(R.id.header_price_info).setVisibility(isActive || isFinished ? VISIBLE : GONE);
        findViewById(R.id.header_pending).setVisibility(isWaitingFirstStatus ? VISIBLE : GONE);
        // The price row shows only for active and finished states, and the label switches between
        // current price and final price. The amount uses two decimals in the default locale, so a
        // price of 3.5 reads 3.50€.
        if (isActive || isFinished) {
            ((TextView) findViewById(R.id.text_price_label)).setText(isActive ? R.string.charge_current_price : R.string.charge_price);
            ((TextView) findViewById(R.id.text_price)).setText(String.format("%.2f€", info.price));
        }
        TextView timeView = findViewById(R.id.text_duration);
        // Hidden unless the state is active or finished and at least one date is set. With both
        // dates the text is "start - end"; with only one date it is just that date, with no dash.
        if (!isActive && !isFinished || info.dateStart == null && info.dateEnd == null) {
            timeView.setVisibility(GONE);
        }
        else {
            timeView.setVisibility(VISIBLE);
            StringBuilder builder = new StringBuilder();
            if (info.dateStart != null) {
                builder.append(mTimeFormat.formatDateTime(info.dateStart));
            }
            if (info.dateEnd != null && info.dateStart != null) {
                builder.append(" - ");
            }
            if (info.dateEnd != null) {
                builder.append(mTimeFormat.formatDateTime(info.dateEnd));
            }
            timeView.setText(builder.toString());
        }
    }

    public void setupInitialUi(ChargeTransactionInfo info) {
        // The hosting context must be a ChargeInfoActivity; any other context throws
        // ClassCastException here, before any listener is set.
        final ChargeInfoActivity activity = (ChargeInfoActivity) getContext();
        findViewById(R.id.btn_stop).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onStopCharging();
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onHomeButtonPressed();
            }
        });
        // The street is appended after a slash only when non-empty, so city "A" with street "B"
        // shows "A / B".
        String cityName = info.cityName;
        if (!TextUtils.isEmpty(info.street)) {
            cityName += " / " + info.street;
        }
        ((TextView) findViewById(R.id.text_city)).setText(cityName);
        ((TextView) findViewById(R.id.text_name)).setText(Html.fromHtml(String.format("%s: <b>%s</b>", getContext().getString(R.string.charge_location_name), info.name)));
        // The back button goes to the same activity handler as the close button.
        findViewById(R.id.btn_action_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onHomeButtonPressed();
            }
        });
    }
}
