/*
 * Sliding panel that shows one charge point, taken from its tag when attached to a window, and
 * routes button taps to the map screen presenter. On attach it registers with InfoViewPresenter
 * and calls setData, which shows the name, hides the extra section and asks the presenter to load
 * details by poiLocationID. The presenter answers through setupAdditionalInfo or showErrorView.
 * The extra section, holding address, price and the column list, is shown only when the loaded
 * info has at least one column. On detach it dismisses any error, stops the load and unregisters
 * from the presenter.
 */
package com.talvabex.charge.map.info;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvabex.charge.R;
import com.talvabex.charge.map.ChargePoi;
import com.talvabex.charge.map.MapComponent;
import com.talvabex.charge.map.screen.MapScreenPresenter;
import com.talvabex.charge.map.ui.SlidingPanelView;
import com.talvabex.shared.entity.ChargeColumn;
import com.talvabex.shared.entity.PoiInfo;
import com.talvabex.shared.utils.LocationUtils;

import dagger.utils.DaggerService;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

public class InfoView extends SlidingPanelView implements ColumnListAdapter.OnChargeColumnClickListener {


    @BindView(R.id.text_name)
    TextView vName;
    @BindView(R.id.text_address)
    TextView vAddress;

    @BindView(R.id.text_price)
    TextView vPriceInfo;
    @BindView(R.id.additional_container)
    ViewGroup vAdditionalContainer;
    @BindView(R.id.recyclerView)
    RecyclerView vRecyclerView;

    @Inject
    InfoViewPresenter mPresenter;

    @Inject
    MapScreenPresenter mapScreenPresenter;

    private ChargePoi mData;
    private Snackbar vSnackBarError;


    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor preview no injection is done; the same guard skips binding and the
        // presenter calls in the other lifecycle methods.
        if (isInEditMode())
            return;

        MapComponent component = DaggerService.from(context);
        component.inject(InfoView.this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode())
            return;
        ButterKnife.bind(this);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode())
            return;
        // The presenter must hold this view before setData runs, because loadInfoData returns at
        // once when no view is attached.
        mPresenter.takeView(this);

        // The tag carries the ChargePoi, and setData writes it back to the tag, so a re-attached
        // panel reloads the same point.
        setData((ChargePoi) getTag());

        hideErrorView();
        hideAdditionalInfo();

    }

    @Override
    protected void onDetachedFromWindow() {
        if (isInEditMode())
            return;
        hideErrorView();
        // Cancels the pending request before dropping the view, so no result from it is delivered
        // to the detached panel.
        mPresenter.stopLoading();
        mPresenter.dropView(InfoView.this);
        super.onDetachedFromWindow();
    }

    /**
     * Stores the point, shows its name and starts the detail load. The name line is built as HTML
     * so that only the name value is bold.
     */
    public void setData(ChargePoi data) {
        mData = data;
        setTag(mData);
        String strName = String.format("%s: <b>%s</b>", getContext().getString(R.string.charge_location_name), mData.name);
        vName.setText(Html.fromHtml(strName));
        hideAdditionalInfo();

        mPresenter.loadInfoData(mData.poiLocationID);
    }

    @OnClick(R.id.btn_save_car)
    void onSaveCar() {
        mapScreenPresenter.saveCarPosition(mData.getPosition());
        mapScreenPresenter.showMapHud(true);
    }

    @OnClick(R.id.btn_directions)
    void onDirections() {
        LocationUtils.navigateToWithGMapsDriving((Activity) getContext(), null, mData.getPosition());
    }


    @OnClick(R.id.info_container)
    void onInfoContainerClick() {
        mapScreenPresenter.navigateToPoi(mData.getPosition());
    }

    @OnClick(R.id.btn_pay)
    void onPay() {
        mapScreenPresenter.openPayment(mData);
    }


    void hideErrorView() {
        if (vSnackBarError != null && vSnackBarError.isShown()) {
            vSnackBarError.dismiss();
        }
    }

    void hideAdditionalInfo() {
        vAdditionalContainer.setVisibility(GONE);
    }


    void setupAdditionalInfo(PoiInfo poiInfo) {
        hideErrorView();
        // Info with a null or empty column array leaves the whole extra section hidden, including
        // address and price.
        if (poiInfo.chargingInfo != null
                && poiInfo.chargingInfo.columns != null
                && poiInfo.chargingInfo.columns.length > 0) {
            vAdditionalContainer.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(poiInfo.street)) {
                vAddress.setVisibility(VISIBLE);
                vAddress.setText(poiInfo.street);
            } else {
                vAddress.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(poiInfo.priceInfoString)) {
                vPriceInfo.setVisibility(VISIBLE);
                vPriceInfo.setText(poiInfo.priceInfoString);
            } else {
                vPriceInfo.setVisibility(GONE);
            }

            // The column array is wrapped in a new ArrayList for the adapter, and the layout
            // manager is given a column count of 2.
            ArrayList<ChargeColumn> list = new ArrayList<>(Arrays.asList(poiInfo.chargingInfo.columns));
            int colCount = 2;
            // A new layout manager and adapter are set on every call, so a cached result followed
            // by the fetched one rebuilds the list twice.
            vRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext(), colCount));
            vRecyclerView.setAdapter(new ColumnListAdapter(getContext(), list, this));
        }
    }

    /**
     * Any shown error is dismissed first, so at most one snackbar exists. It stays until
     * dismissed, and its reload action repeats the load for the current point.
     */
    void showErrorView() {
        hideErrorView();
        vSnackBarError = Snackbar
                .make(InfoView.this, R.string.error_generic_loading_data_toast, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.info_reload, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.loadInfoData(mData.poiLocationID);
                    }
                });
        vSnackBarError.show();
    }

    @Override
    public void onChargeColumnClick(ChargeColumn data) {
        // Opens payment for this point with the tapped column's ID, whereas the pay button passes
        // only the point.
        mapScreenPresenter.openPayment(mData, data.chargingColumnID);
    }
}
