/*
 * Lets the user pick a charging column and an optional time or money limit at a charging location,
 * then starts a charge. Location data comes from an intent extra or from built-in sample data, and
 * the limit choice lives in mState, which survives recreation through the saved-instance bundle.
 * Pressing charge opens an init progress dialog with the selected column and limit token;
 * openInfoActivity then replaces this screen with ChargeInfoActivity and records an analytics
 * event. The back key first closes an open limit screen before leaving.
 */
package com.talvabex.charge.payment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.talvabex.charge.BaseChargeActivity;
import com.talvabex.charge.R;
import com.talvabex.charge.payment.di.ChargePayComponent;
import com.talvabex.charge.payment.di.DaggerChargePayComponent;
import com.talvabex.charge.payment.dialog.ChargePayInitProgressDialog;
import com.talvabex.charge.payment.ui.ChargePayView;
import com.talvabex.charge.payment.ui.ChargeTimeCircle;
import com.talvabex.charge.payment.ui.ColumnAdapter;
import com.talvabex.charge.providers.Provider;
import com.talvabex.charge.providers.ProvidersManager;
import com.talvabex.shared.entity.ChargeColumn;
import com.talvabex.shared.entity.ChargeStep;
import com.talvabex.shared.entity.ChargingInfo;
import com.talvabex.shared.entity.PoiInfo;
import com.talvabex.shared.utils.GsonParceler;

import dagger.utils.Injector;

import timber.log.Timber;

public class ChargePayActivity extends BaseChargeActivity {

    /**
     * Limit choice that must survive recreation; it is saved as a whole through GsonParceler in
     * onSaveInstanceState.
     */
    public static class State {
        public LimitMode limitMode;
        public int limitValue;
        /**
         * Token handed to the init dialog when charging starts; null while no limit is set.
         */
        public String token;
    }

    /**
     * MONEY values are in cents; the two time modes are formatted by ChargeTimeCircle.
     */
    public enum LimitMode {
        TIME_FIXED,
        TIME_LINEAR,
        MONEY
    }

    State mState = new State();

    PoiInfo poiInfo;
    /**
     * Column id requested by the caller, or -1 when the extra is absent.
     */
    int preselectedChargingColumnId;

    @BindView(R.id.root) ChargePayView payView;
    @BindView(R.id.spinner) Spinner spinnerChargingColumns;
    @BindView(R.id.text_city) TextView textCity;
    @BindView(R.id.text_name) TextView textName;
    @BindView(R.id.pay_text_charging_point_provider) TextView textChargingPointProvider;
    @BindView(R.id.pay_text_direct_pay_provider) TextView textDirectPayProvider;
    @BindView(R.id.pay_text_price_info) TextView textPriceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_pay);
        ButterKnife.bind(this);

        // Restoring calls setLimit again so the limit text is redrawn; the binding must run first
        // because setLimit writes to payView.
        if (savedInstanceState != null && savedInstanceState.getParcelable("state") != null) {
            mState = GsonParceler.instance().unwrap(savedInstanceState.getParcelable("state"));
            if (mState.limitMode != null) {
                setLimit(mState.limitMode, mState.limitValue, mState.token);
            }
        }

        // The key spelling must match the one callers use when they put the extra.
        preselectedChargingColumnId = getIntent() != null ? getIntent().getIntExtra("EXTRA_CHARGE_COULMN_ID", -1) : -1;
        Timber.d("preselectedChargingColumnId %d", preselectedChargingColumnId);

        if (getIntent().hasExtra("EXTRA_POI_INFO")) {
            poiInfo = GsonParceler.instance().unwrap(getIntent().getExtras().getParcelable("EXTRA_POI_INFO"));
        }
        else {
            // Without a location extra, fixed sample data fills the screen so its views still have
            // content.
            poiInfo = new PoiInfo();
            ChargingInfo chargingInfo = new ChargingInfo();
            poiInfo.cityName = "Hamburg";
            poiInfo.name = "Stormnetzt Hamburg";

            chargingInfo.limitTime = 1440;
            chargingInfo.limitMoney = 10000;
            chargingInfo.isStopEnabled = true;
            chargingInfo.timeSteps = new ChargeStep[] { new ChargeStep(30, "30"), new ChargeStep(60, "300") };
            chargingInfo.columns = new ChargeColumn[] { new ChargeColumn(1, "Charge column"), new ChargeColumn(1, "Charge column 2") };
            chargingInfo.moneySteps = new ChargeStep[] { new ChargeStep(30, "30"), new ChargeStep(60, "300") };
            chargingInfo.customTimeSteps = true;

            poiInfo.chargingInfo = chargingInfo;
        }

        // The charging info is attached to payView as its tag before setupUi draws the limit
        // buttons.
        payView.setTag(poiInfo.chargingInfo);

        setupUi();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("state", GsonParceler.instance().wrap(mState));
    }

    private void showHelpDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.charge_help_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        dialog.show();

        final View closeButton = dialog.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final View linkView = dialog.findViewById(R.id.btn_link_agb);
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The provider is looked up by zone code only when the link is tapped.
                Provider chargeProvider = ProvidersManager.getProvider(poiInfo.zoneCode);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(chargeProvider.getTermsAndConditionsLink())));
            }
        });

        addAutoDestroyDialog("help_dialog", dialog);
    }

    private void setupUi() {
        ColumnAdapter columnAdapter = new ColumnAdapter(this, poiInfo.chargingInfo.columns);
        spinnerChargingColumns.setAdapter(columnAdapter);

        // Linear search for the preselected id: column ids 5 and 7 with preselected 7 give
        // position 1, and no match leaves position 0.
        int columnPosition = 0;
        for (int i = 0; i < poiInfo.chargingInfo.columns.length; i++) {
            if (poiInfo.chargingInfo.columns[i].chargingColumnID == preselectedChargingColumnId) {
                columnPosition = i;
                break;
            }
        }


        //The first one should be selected by default
        if (columnPosition > 0) {
            spinnerChargingColumns.setSelection(columnPosition);
        }

        payView.setupLimitButtons(poiInfo.chargingInfo);

        // A missing city or street shows as "?", and the placeholder is written back into poiInfo.
        if (TextUtils.isEmpty(poiInfo.cityName)) {
            poiInfo.cityName = "?";
        }
        if (TextUtils.isEmpty(poiInfo.street)) {
            poiInfo.street = "?";
        }

        textCity.setText(String.format("%s / %s", poiInfo.cityName, poiInfo.street));
        // Each line is built as HTML so the value after its localized label renders bold.
        textName.setText(Html.fromHtml(String.format("%s: <b>%s</b>", getString(R.string.charge_location_name), poiInfo.name)));
        textPriceInfo.setText(Html.fromHtml(String.format("%s: <b>%s</b>", getString(R.string.charge_pay_price_info), poiInfo.priceInfoString)));
        textChargingPointProvider.setText(Html.fromHtml(String.format("%s: <b>%s</b>", getString(R.string.charge_pay_charge_point_operator),
                ProvidersManager.getProvider(poiInfo.zoneCode).getChargingOperatorName())));
        
        textDirectPayProvider.setText(Html.fromHtml(String.format("%s: <b>%s</b>", getString(R.string.charge_pay_direct_pay_provider),
                ProvidersManager.getProvider(poiInfo.zoneCode).getDirectPayProviderName())));
    }

    @OnClick(R.id.btn_action_back)
    public void pressBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_action_help)
    public void showHelp() {
        showHelpDialog();
    }

    @OnClick(R.id.btn_charge)
    public void startCharging() {
        // Uses the stored token, which is null when no limit has been chosen.
        startCharging(mState.token);
    }

    public void setLimit(LimitMode limitMode, int limitValue, String token) {
        mState.limitMode = limitMode;
        mState.limitValue = limitValue;
        mState.token = token;
        // Money is in cents: 1250 becomes "12.50€", formatted with the default locale, so the
        // decimal separator follows it.
        String limitValueText = limitMode == LimitMode.MONEY ? String.format("%.2f€", limitValue / 100f)
                : ChargeTimeCircle.createTimeString(limitValue);
        payView.setLimitInfo(getString(R.string.charge_limit_text) + " " + limitValueText);
    }

    public void removeLimit() {
        // Clears only the state; the limit text on payView is left as it is.
        mState.limitMode = null;
        mState.token = null;
        // -1 marks no limit; a restore then skips setLimit because limitMode is null.
        mState.limitValue = -1;
    }

    private void startCharging(String token) {
        final ChargeColumn chargeColumn = (ChargeColumn) spinnerChargingColumns.getSelectedItem();
        // With nothing selected, for example an empty column list, no charge is attempted.
        if (chargeColumn == null) {
            return;
        }

        final ChargePayInitProgressDialog.Args args =
                new ChargePayInitProgressDialog.Args(poiInfo.poiLocationId, chargeColumn.chargingColumnID, token, poiInfo);

        final ChargePayInitProgressDialog dialog = ChargePayInitProgressDialog.newInstance(args);

        // The dialog has no container and the commit tolerates saved state, so a click after
        // onSaveInstanceState does not throw.
        getSupportFragmentManager().beginTransaction()
                .add(dialog, ChargePayInitProgressDialog.class.getSimpleName()).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the limit screen; only a second back leaves the activity.
        if (payView.isLimitScreenActive()) {
            payView.removeLimitScreen();
        }
        else {
            super.onBackPressed();
        }
    }

    public void openInfoActivity() {
        // Finishing removes this screen, so back from the info screen does not return here.
        setResult(ChargeInfoActivity.RESULT_CODE_FOR_PAYMENT);
        Intent intent = new Intent(this, ChargeInfoActivity.class);
        startActivity(intent);

        finish();

        // Tracks a charge-start analytics event whose token comes from resources.
        final String eventToken = getString(R.string.adjust_event_charge_start);
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        Adjust.trackEvent(adjustEvent);
    }

    private ChargePayComponent mComponent;

    /**
     * Built on first call and reused afterwards.
     */
    public ChargePayComponent component() {
        if (null == mComponent) {
            mComponent = DaggerChargePayComponent.builder()
                    .sharedAppComponent(Injector.Extractor.from(getApplicationContext()).component())
                    .build();
        }
        return mComponent;
    }
}
