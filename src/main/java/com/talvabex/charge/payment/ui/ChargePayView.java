/*
 * Payment screen view that offers limit buttons and opens a ChargeLimitView overlay inside its
 * root container. Each limit button calls addOverlayView with its mode. That method reuses one
 * lazily inflated overlay, attaches it and starts its setup with the ChargingInfo stored as this
 * view's tag. After a limit is chosen, setLimitInfo replaces the buttons with a limit text. The
 * remove button restores the buttons and tells the hosting ChargePayActivity.
 */
package com.talvabex.charge.payment.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvabex.charge.R;
import com.talvabex.charge.payment.ChargePayActivity;
import com.talvabex.shared.entity.ChargingInfo;

public class ChargePayView extends FrameLayout {

    FrameLayout vRoot;
    ChargeLimitView vChargeLimitView;

    public ChargePayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vRoot = findViewById(R.id.root);

        findViewById(R.id.btn_time_limit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addOverlayView(ChargePayActivity.LimitMode.TIME_FIXED);
            }
        });
        findViewById(R.id.btn_money_limit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addOverlayView(ChargePayActivity.LimitMode.MONEY);
            }
        });
        findViewById(R.id.btn_time_limit_linear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addOverlayView(ChargePayActivity.LimitMode.TIME_LINEAR);
            }
        });
        findViewById(R.id.btn_remove_limit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLimitInfo();
                ((ChargePayActivity)getContext()).removeLimit();
            }
        });
    }

    public void setupLimitButtons(ChargingInfo info) {
        // Each limit button appears only when ChargingInfo reports that kind of limit.
        findViewById(R.id.btn_time_limit).setVisibility(info.hasTimeStepsLimit() ? VISIBLE : GONE);
        findViewById(R.id.btn_money_limit).setVisibility(info.hasMoneyStepsLimit() ? VISIBLE : GONE);
        findViewById(R.id.btn_time_limit_linear).setVisibility(info.hasTimeLinearLimit() ? VISIBLE : GONE);
    }

    public void addOverlayView(ChargePayActivity.LimitMode mode) {
        // The tag must already hold a ChargingInfo before any limit button is pressed, or this
        // cast fails.
        ChargingInfo info = (ChargingInfo) getTag();
        FrameLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Params are given here because inflating with a null root drops the layout params of the
        // XML root.
        vRoot.addView(getLimitView(), params);
        getLimitView().setupMode(mode, info);
    }

    ChargeLimitView getLimitView() {
        if (vChargeLimitView == null) {
            // Inflated once and reused; it detaches itself after each selection, so it can be
            // added again.
            vChargeLimitView = (ChargeLimitView) LayoutInflater.from(getContext()).inflate(R.layout.charge_pay_limit_view, null);
        }
        return vChargeLimitView;
    }

    public boolean isLimitScreenActive() {
        // Active only while the overlay is attached to a parent, including during its exit
        // animation.
        return vChargeLimitView != null && vChargeLimitView.getParent() != null;
    }

    /**
     * Swaps the limit buttons for the limit text; removeLimitInfo reverses this.
     */
    public void setLimitInfo(String text) {
        findViewById(R.id.button_container).setVisibility(GONE);
        findViewById(R.id.limit_container).setVisibility(VISIBLE);
        ((TextView) findViewById(R.id.limit_text)).setText(text);
    }

    public void removeLimitInfo() {
        findViewById(R.id.button_container).setVisibility(VISIBLE);
        findViewById(R.id.limit_container).setVisibility(GONE);
    }

    public void removeLimitScreen() {
        // Does nothing when the overlay was never created or is already detached.
        if (isLimitScreenActive()) {
            getLimitView().animateBackgroundOut();
        }
    }
}
