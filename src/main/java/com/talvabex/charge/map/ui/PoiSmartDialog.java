/*
 * Popup of four round action buttons shown for one charge point. newInstance stores the point in
 * the arguments, and onCreate restores it and injects the presenters. onCreateView binds and tints
 * the buttons. Each click then hands the point, or its position, to MapScreenPresenter or to
 * LocationUtils. Placement and the saved window position come from SmartActionBaseFragment.
 */
package com.talvabex.charge.map.ui;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvabex.charge.MyConsts;
import com.talvabex.charge.R;
import com.talvabex.charge.map.ChargePoi;
import com.talvabex.charge.map.MapComponent;
import com.talvabex.charge.map.screen.MapScreenPresenter;
import com.talvabex.shared.GuiUtils;
import com.talvabex.shared.utils.GsonParceler;
import com.talvabex.shared.utils.LocationUtils;

import dagger.utils.DaggerService;

import javax.inject.Inject;

/** Smart action popup for a charge point. */
public class PoiSmartDialog extends SmartActionBaseFragment
{
    /**
     * Argument key under which the wrapped ChargePoi is stored; newInstance and onCreate must use
     * the same key.
     */
    public static String EXTRA_CHARGE_POI = "EXTRA_POILOCATION_ID";
    ChargePoi data;

    @BindView(R.id.ic_smart_car)    ImageButton imgSaveLocation;
    @BindView(R.id.btn_smart_navigate)  ImageButton imgNavigateTo;
    @BindView(R.id.ic_smart_info)   ImageButton imgInfo;
    @BindView(R.id.ic_smart_pay)    ImageButton imgPay;

    @Inject MapScreenPresenter mMapScreenPresenter;
    @Inject HudPresenter mHudPresenter;

    public static PoiSmartDialog newInstance(ChargePoi data)
    {
        PoiSmartDialog instance = new PoiSmartDialog();
        Bundle args = new Bundle();
        // GsonParceler wraps the point so it can travel in a Bundle and come back through onCreate
        // after fragment recreation.
        args.putParcelable(EXTRA_CHARGE_POI, GsonParceler.instance().wrap(data));
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        data = GsonParceler.instance().unwrap(getArguments().getParcelable(EXTRA_CHARGE_POI));
        // Injection happens in onCreate, before any view exists, so the presenters are set before
        // a click can reach them. The activity must supply a MapComponent.
        MapComponent component = DaggerService.from(getActivity());
        component.inject(this);
    }

    public PoiSmartDialog()
    {
        // A zero offset keeps the popup at exactly the position the base class computes.
        iconOffsetPx = GuiUtils.dpToPx(0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The fragment itself is the dismiss listener, so DialogFragment's own dismissal handling
        // runs when the dialog closes.
        dialog.setOnDismissListener(this);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.smart_action_selector, container, false);
        ButterKnife.bind(this, view);
        // tint the button backgrounds with the theme's primary color
        Drawable dr = getContext().getResources().getDrawable(R.drawable.circle_bg);
        // SRC_ATOP paints the theme's primary color only over the drawable's opaque pixels, which
        // keeps the circle shape.
        dr.setColorFilter(MyConsts.getThemeColor(getContext(), R.attr.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        imgSaveLocation.setBackground(dr);
        imgNavigateTo.setBackground(dr);
        imgInfo.setBackground(dr);
        imgPay.setBackground(dr);
        return view;
    }

    @OnClick(R.id.ic_smart_car)
    void onSaveLocation()
    {
        // Dismissing with state loss allowed avoids an exception if the activity has already saved
        // its state; the presenter calls follow the dismissal.
        dismissAllowingStateLoss();
        mMapScreenPresenter.saveCarPosition(data.getPosition());
        mMapScreenPresenter.showMapHud(true);
    }

    @OnClick(R.id.btn_smart_navigate)
    void onNavigate()
    {
        // Unlike the other three actions, navigation leaves the popup open.
        LocationUtils.navigateToWithGMapsDriving(getActivity(), null, data.getPosition());
    }

    @OnClick(R.id.ic_smart_info)
    void onInfo()
    {
        dismissAllowingStateLoss();
        mMapScreenPresenter.openInfoWindow(data);
    }

    @OnClick(R.id.ic_smart_pay)
    void onPay()
    {
        dismissAllowingStateLoss();
        mMapScreenPresenter.openPayment(data);
    }
}
