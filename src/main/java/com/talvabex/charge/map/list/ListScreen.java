/*
 * Shows the current display points as a scrolling list that slides over the map. On attach it
 * registers with ListScreenPresenter and fills the list. refreshData computes each point's
 * distance from the last known location, sorts the points and builds a new adapter, with one
 * column in portrait and two in landscape. Tapping a row opens payment for the point at that
 * position, and the back button asks MapScreenPresenter to hide the list. hide can slide the view
 * down before detaching it from its parent.
 */
package com.talvabex.charge.map.list;

import android.animation.SimpleAnimationListener;
import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvabex.charge.R;
import com.talvabex.charge.map.ChargePoi;
import com.talvabex.charge.map.MapComponent;
import com.talvabex.charge.map.MapConsts;
import com.talvabex.charge.map.MapController;
import com.talvabex.charge.map.screen.MapScreenPresenter;
import com.talvabex.charge.widgets.IControledView;

import dagger.utils.DaggerService;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ListScreen extends FrameLayout implements View.OnClickListener, IControledView {

    @Inject
    ListScreenPresenter presenter;

    @Inject
    MapScreenPresenter mapScreenPresenter;

    @BindView(R.id.recyclerView)
    RecyclerView vRecyclerView;

    private Context context;

    public ListScreen(Context context) {
        this(context, null);
    }

    public ListScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview no MapComponent is available, so injection and the later
        // lifecycle steps are skipped.
        if (isInEditMode()) {
            return;
        }
        // The context must carry a MapComponent. Both injected presenters are set by this call,
        // before any lifecycle method uses them.
        MapComponent mapComponent = DaggerService.from(context);
        mapComponent.inject(this);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }
        // Binding here fills vRecyclerView. refreshData, called from onAttachedToWindow, relies on
        // it, so inflation must finish before the view is attached.
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        // Registering first lets ListScreenPresenter.refreshData reach this view while it is
        // attached.
        presenter.takeView(this);
        refreshData();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (isInEditMode()) {
            return;
        }
        // After dropView the presenter has no view, so later refresh calls through it do nothing.
        presenter.dropView(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View view) {
        // getChildAdapterPosition maps the tapped row back to its adapter index. That index is
        // looked up again in getDisplayPois, so the rows must stay in the same order as that list.
        int itemPosition = vRecyclerView.getChildAdapterPosition(view);
        mapScreenPresenter.openPayment(mapScreenPresenter.getDisplayPois().get(itemPosition));
    }

    @OnClick(R.id.btn_action_back)
    void onBackButton() {
        mapScreenPresenter.hideList();
    }

    public void refreshData() {
        List<ChargePoi> displayPois = mapScreenPresenter.getDisplayPois();
        // A null or empty list clears the rows, so no row points past the list.
        if (displayPois != null && displayPois.size() > 0) {
            Location location = MapController.Extractor.from(getContext()).getLastLocation();
            if (location != null) {
                for (ChargePoi p: displayPois) {
                    p.calculateDistanceTo(location);
                }
            }
            // The list object returned by getDisplayPois is sorted in place, using ChargePoi's own
            // ordering. onClick indexes into that list, so its order matches the rows.
            Collections.sort(displayPois);
            int orientation = getResources().getConfiguration().orientation;
            // Landscape gives 2 columns and any other orientation gives 1.
            int numCols = orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;

            vRecyclerView.setLayoutManager(new GridLayoutManager(getContext().getApplicationContext(), numCols));
            vRecyclerView.setAdapter(new ListScreenAdapter(displayPois, this, mapScreenPresenter.getColumnStateCache(), context));
        } else {
            vRecyclerView.setAdapter(null);
        }
    }

    @Override
    public void show(final boolean animate) {
        setVisibility(View.VISIBLE);
        if (animate) {
            // The view starts one full height below its place (Y factor 1) and slides up to 0,
            // slowing as it arrives.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(MapConsts.VIEW_ANIM_DURATION);
            animation.setInterpolator(new DecelerateInterpolator());
            startAnimation(animation);
        }
    }

    @Override
    public void hide(final boolean animate) {
        if (animate) {
            // The view slides from its place down by its own height. It is removed only when the
            // animation ends, so it stays visible while it slides.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(MapConsts.VIEW_ANIM_DURATION);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    removeView();
                }
            });
            startAnimation(animation);
        } else {
            removeView();
        }
    }

    void removeView() {
        // The parent is null if the view has already been removed, and then nothing happens.
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
    }
}
