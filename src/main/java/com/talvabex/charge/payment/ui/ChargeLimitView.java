/*
 * Full-screen overlay that lets the user pick a charging limit in one of three modes: a circle of
 * fixed time steps, a linear time seekbar, or a seekbar over money steps. setupMode stores the
 * mode and ChargingInfo and plays a scale-in animation. When that animation ends, the background,
 * header and select button appear and animateModeView fills in the mode's control and bounces it
 * in. Pressing select reads the chosen value and passes mode, value and token to
 * ChargePayActivity.setLimit. It then plays a scale-out animation and detaches the view from its
 * parent. setupMode must run before select is used, because onClick reads the stored ChargingInfo.
 */
package com.talvabex.charge.payment.ui;

import android.animation.SimpleAnimationListener;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvabex.charge.R;
import com.talvabex.charge.payment.ChargePayActivity;
import com.talvabex.charge.payment.ChargeTransactionInfo;
import com.talvabex.shared.entity.ChargeStep;
import com.talvabex.shared.entity.ChargingInfo;

public class ChargeLimitView extends FrameLayout implements View.OnClickListener {
    ViewGroup vBackground;
    ImageButton vBtnSelect;

    ViewGroup vHeaderContainer;
    TextView vTextDesc;

    ChargeTimeCircle vChargeTimeCircle;

    View vContainerTimeLinear;
    TextView vTextTimeLinear;
    SeekBar vSeekbarTimeLinear;

    View vContainerMoney;
    TextView vMoneyText;
    SeekBar vSeekbarMoney;

    /**
     * Current mode, which defaults to the fixed time circle until setupMode replaces it;
     * getModeView, animateModeView and onClick all branch on it.
     */
    private ChargePayActivity.LimitMode limitMode = ChargePayActivity.LimitMode.TIME_FIXED;
    private ChargingInfo mChargingInfo;

    /**
     * Step, in seekbar progress units, by which the linear time plus and minus buttons move the
     * bar.
     */
    private final int TIME_DIV = 30;

    public ChargeLimitView(Context context) {
        super(context);
    }

    public ChargeLimitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Maps the mode to its control; any mode other than the two time modes falls through to the
     * money container.
     */
    public View getModeView() {
        if (limitMode == ChargePayActivity.LimitMode.TIME_LINEAR) {
            return vContainerTimeLinear;
        }
        else if (limitMode == ChargePayActivity.LimitMode.TIME_FIXED) {
            return vChargeTimeCircle;
        }
        else {
            return vContainerMoney;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        vBackground = findViewById(R.id.background);
        vBtnSelect = findViewById(R.id.btn_select);

        vHeaderContainer = findViewById(R.id.text_header);
        vTextDesc = findViewById(R.id.text_desc);

        vTextTimeLinear = findViewById(R.id.seekbar_time_text);
        vSeekbarTimeLinear = findViewById(R.id.seekbar_time);

        vMoneyText = findViewById(R.id.seekbar_money_text);
        vSeekbarMoney = findViewById(R.id.seekbar_money);

        vChargeTimeCircle = findViewById(R.id.circle);

        vContainerTimeLinear = findViewById(R.id.time_linear_container);
        vContainerMoney = findViewById(R.id.money_container);

        // At runtime everything starts hidden so the intro animation can reveal it; in the layout
        // editor only the circle is hidden.
        if (!isInEditMode()) {
            hideAll();
        }

        if (isInEditMode()) {
            vChargeTimeCircle.setVisibility(GONE);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // dummy click listener to prevent events from bubble up
            }
        });


        findViewById(R.id.btn_time_minus).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress is clamped to 0..max, so minus at 20 gives 0, and plus at 50 with a max
                // of 60 gives 60.
                int progress = vSeekbarTimeLinear.getProgress() - TIME_DIV;
                if (progress < 0) progress = 0;
                if (progress > vSeekbarTimeLinear.getMax()) progress = vSeekbarTimeLinear.getMax();
                vSeekbarTimeLinear.setProgress(progress);
            }
        });

        findViewById(R.id.btn_time_plus).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = vSeekbarTimeLinear.getProgress() + TIME_DIV;
                if (progress < 0) progress = 0;
                if (progress > vSeekbarTimeLinear.getMax()) progress = vSeekbarTimeLinear.getMax();
                vSeekbarTimeLinear.setProgress(progress);
            }
        });

        findViewById(R.id.btn_money_minus).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The money buttons move one step, which is one entry of moneySteps because the
                // bar's max is the last index.
                int progress = vSeekbarMoney.getProgress() - 1;
                if (progress < 0) progress = 0;
                if (progress > vSeekbarMoney.getMax()) progress = vSeekbarMoney.getMax();
                vSeekbarMoney.setProgress(progress);
            }
        });

        findViewById(R.id.btn_money_plus).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = vSeekbarMoney.getProgress() + 1;
                if (progress < 0) progress = 0;
                if (progress > vSeekbarMoney.getMax()) progress = vSeekbarMoney.getMax();
                vSeekbarMoney.setProgress(progress);
            }
        });

        vBtnSelect.setOnClickListener(this);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics size = new DisplayMetrics();
        display.getMetrics(size);
        // The circle is a square three quarters of the display's shorter side, so a 1080 x 1920
        // display gives 810 x 810 pixels, centered.
        int smallerSide = size.widthPixels > size.heightPixels ? size.heightPixels : size.widthPixels;
        int sideSize = (int) (smallerSide * 0.75f);

        vChargeTimeCircle.setLayoutParams(new LayoutParams(sideSize, sideSize, Gravity.CENTER));
    }

    /**
     * Hides the overlay content but not view_anim, whose visibility the in and out animations set
     * themselves.
     */
    private void hideAll() {
        vChargeTimeCircle.setVisibility(GONE);
        vBackground.setVisibility(GONE);
        vBtnSelect.setVisibility(GONE);

        vHeaderContainer.setVisibility(GONE);
        vContainerMoney.setVisibility(GONE);
        vContainerTimeLinear.setVisibility(GONE);
    }

    public void setupMode(ChargePayActivity.LimitMode limitMode, ChargingInfo info) {
        this.limitMode = limitMode;
        mChargingInfo = info;
        // The mode control is filled only when this animation ends, so the text set below is
        // visible before the control appears.
        animateBackground();
        vTextDesc.setText(limitMode == ChargePayActivity.LimitMode.MONEY ? R.string.charge_limit_money_desc : R.string.charge_limit_time_desc);
    }

    public void animateBackground() {
        Animation circleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.charge_background_scale_in);
        final View view = findViewById(R.id.view_anim);
        circleAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);

                // The animated circle is swapped for the static background once scaling has
                // finished.
                view.setVisibility(GONE);
                vBackground.setVisibility(VISIBLE);
                vBtnSelect.setVisibility(VISIBLE);

                vHeaderContainer.setVisibility(VISIBLE);

                animateModeView();
            }
        });
        view.startAnimation(circleAnimation);
    }

    public void animateBackgroundOut() {
        // Content is hidden first so that only the animated circle is seen shrinking. When it ends
        // the overlay leaves its parent, which is what ChargePayView.isLimitScreenActive checks.
        hideAll();
        Animation circleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.charge_background_scale_out);
        final View view = findViewById(R.id.view_anim);
        view.setVisibility(VISIBLE);
        circleAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                removeView();
            }
        });
        view.startAnimation(circleAnimation);
    }

    void animateModeView() {
        View modeView = getModeView();
        if (limitMode == ChargePayActivity.LimitMode.TIME_FIXED) {
            // Circle values keep the order of timeSteps, so the index the circle reports in
            // onClick picks the matching step code.
            int[] values = new int[mChargingInfo.timeSteps.length];
            ChargeStep[] timeSteps = mChargingInfo.timeSteps;
            for (int i = 0, n = timeSteps.length; i < n; i++) {
                values[i] = timeSteps[i].value;
            }
            vChargeTimeCircle.setValues(values);
        }
        else if (limitMode == ChargePayActivity.LimitMode.TIME_LINEAR) {
            // The max comes straight from limitTime, and the same progress value is later passed
            // to tokenFromMinutes and setLimit.
            vSeekbarTimeLinear.setMax(mChargingInfo.limitTime);
            vSeekbarTimeLinear.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    vTextTimeLinear.setText(ChargeTimeCircle.createTimeString(progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // The label is also written directly, because setProgress(0) triggers no change
            // callback when the bar is already at 0, for example on a reused overlay.
            vSeekbarTimeLinear.setProgress(0);
            vTextTimeLinear.setText(ChargeTimeCircle.createTimeString(0));
        }
        else if (limitMode == ChargePayActivity.LimitMode.MONEY) {
            // The max is the last index, so progress always indexes moneySteps directly. A step
            // value of 250 is shown as 2.50€ after dividing by 100.
            vSeekbarMoney.setMax(mChargingInfo.moneySteps.length - 1);
            vSeekbarMoney.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    int value = mChargingInfo.moneySteps[progress].value;
                    vMoneyText.setText(String.format("%.2f€", value / 100f));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) { }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) { }
            });
            vSeekbarMoney.setProgress(0);
            // Written directly for the same reason as the time label: setProgress(0) does not call
            // back when progress is already 0.
            vMoneyText.setText(String.format("%.2f€", mChargingInfo.moneySteps[0].value / 100f));
        }
        modeView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.charge_circle_in);
        animation.setInterpolator(new BounceInterpolator());
        modeView.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        // The hosting context must be a ChargePayActivity, otherwise this cast throws.
        ChargePayActivity activity = (ChargePayActivity) getContext();
        if (limitMode == ChargePayActivity.LimitMode.TIME_FIXED) {
            String token = mChargingInfo.timeSteps[vChargeTimeCircle.getSelectedIndex()].code;
            activity.setLimit(limitMode, vChargeTimeCircle.getSelectedTime(), token);
        }
        else if (limitMode == ChargePayActivity.LimitMode.TIME_LINEAR) {
            int progress = vSeekbarTimeLinear.getProgress();
            // A progress of zero sends no limit to the activity, but the overlay still closes
            // below.
            if (progress > 0) {
                String token = ChargeTransactionInfo.tokenFromMinutes(progress);
                activity.setLimit(limitMode, progress, token);
            }
        }
        else if (limitMode == ChargePayActivity.LimitMode.MONEY) {
            int progress = vSeekbarMoney.getProgress();
            String token = mChargingInfo.moneySteps[progress].code;
            int value = mChargingInfo.moneySteps[progress].value;
            // For money the activity receives the step value itself, not the bar position,
            // together with the step code.
            activity.setLimit(limitMode, value, token);
        }
        animateBackgroundOut();
    }

    /**
     * Called when the scale-out animation ends; the cast requires the parent to be a ViewGroup.
     */
    void removeView() {
        ((ViewGroup) getParent()).removeView(this);
    }
}
