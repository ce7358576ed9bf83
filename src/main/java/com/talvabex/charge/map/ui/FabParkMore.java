/*
 * A floating button that opens and closes three action rows with vertical slide animations, and
 * can slide the whole control in or out sideways. The constructor injects the presenter, and
 * onFinishInflate binds the views and hides the rows, so clicks work only after both have run. The
 * main button and every action call toggleState, which expands or collapses based on isOpen and
 * then flips it. The closest-parking action asks the presenter for the closest point; the other
 * two move the map camera to a stored location when one exists.
 */
package com.talvabex.charge.map.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.talvabex.charge.PrefManager;
import com.talvabex.charge.R;
import com.talvabex.charge.map.MapComponent;
import com.talvabex.charge.map.MapConsts;
import com.talvabex.charge.map.MapController;
import com.talvabex.charge.map.screen.MapScreenPresenter;
import com.talvabex.charge.payment.ChargeTransactionInfo;

import dagger.utils.DaggerService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FabParkMore extends FrameLayout {
  /**
   * Property name passed to ObjectAnimator; it drives the views' setTranslationY.
   */
  private static final String TRANSLATION_Y = "translationY";
  /**
   * The order of these ids sets the order of the rows in the animations: the first row gets one
   * offset, the second two, the third three.
   */
  @BindViews({ R.id.container_closest_parking, R.id.container_find_my_car, R.id.container_last_parking })
  List<View> mFabActions;
  @BindView(R.id.btn_more)
  ImageButton mFab;
  @Inject
  MapScreenPresenter mapScreenPresenter;
  /**
   * Flipped only in toggleState; false matches the rows being hidden after inflation.
   */
  boolean isOpen = false;

  public FabParkMore(Context context, AttributeSet attrs) {
    super(context, attrs);
    // In the layout editor there is no Dagger graph, so injection is skipped there.
    if (isInEditMode()) return;

    ((MapComponent) DaggerService.from(context)).inject(this);
  }

  public boolean isOpen() {
    return isOpen;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    if (isInEditMode()) return;

    // Children exist only after inflation, so mFab and mFabActions stay null until this bind.
    ButterKnife.bind(this);

    // Rows start hidden to match the initial closed state.
    for (View action : mFabActions) {
      action.setVisibility(GONE);
    }
  }

  @OnClick(R.id.btn_more)
  void onMoreClick() {
    toggleState();
  }

  @OnClick(R.id.btn_closest_parking)
  void onClosestClick() {
    mapScreenPresenter.findClosestPoi(false);
    toggleState();
  }

  @OnClick(R.id.btn_my_car)
  void onMyCarClick() {
    // With no saved car position, or no map yet, the camera stays put, but the menu still closes.
    final LatLng myCarPosition = PrefManager.getInstance().getMyCarPosition();
    if (myCarPosition != null) {
      final MapController mapController = MapController.Extractor.from(getContext());
      if (mapController.map() != null) {
        mapController.map().animateCamera(CameraUpdateFactory.newLatLngZoom(myCarPosition, MapConsts.POI_ZOOM));
      }
    }
    toggleState();
  }

  @OnClick(R.id.btn_last_parking)
  void onLastParkingClick() {
    // Here the menu closes first, before the saved transaction is loaded.
    toggleState();
    final ChargeTransactionInfo trInfo = ChargeTransactionInfo.load(getContext());
    final LatLng lastLocation = trInfo != null ? trInfo.getLastLocation() : null;
    if (lastLocation != null) {
      final MapController mapController = MapController.Extractor.from(getContext());
      if (mapController.map() != null) {
        mapController.map().animateCamera(CameraUpdateFactory.newLatLngZoom(lastLocation, MapConsts.POI_ZOOM));
      }
    }
  }

  /**
   * The branch reads isOpen before it is inverted, so a closed menu expands and then isOpen
   * becomes true.
   */
  public void toggleState() {
    if (isOpen) {
      collapseFab();
    } else {
      expandFab();
    }

    isOpen = !isOpen;
  }

  private void expandFab() {
    mFab.setImageResource(R.drawable.ic_more_vert_white_24dp);
    // Rows must be visible before they animate in; collapse hides them again only when its
    // animation ends.
    for (View view : mFabActions) {
      view.setVisibility(VISIBLE);
    }

    AnimatorSet set = new AnimatorSet();
    // The list holds one animator per row, so the array sized to mFabActions is filled in place.
    Animator[] animators = createExpand().toArray(new Animator[mFabActions.size()]);
    set.setInterpolator(new BounceInterpolator());
    set.playTogether(animators);
    set.start();
    animateFab();
  }

  private void collapseFab() {
    mFab.setImageResource(R.drawable.ic_more_horiz_white_24dp);
    AnimatorSet set = new AnimatorSet();
    Animator[] animators = createCollapse().toArray(new Animator[mFabActions.size()]);
    set.playTogether(animators);
    set.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Hiding waits for the end so the rows stay visible while they slide back.
        for (View view : mFabActions) {
          view.setVisibility(GONE);
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    set.start();
    animateFab();
  }

  private List<Animator> createExpand() {
    final int extraOffset = 58; // default margin for fabs
    // The 58 is in dp and is scaled to pixels. For example, at density 2.0 the offset is 116 px,
    // so the rows start 116, 232 and 348 px below their places.
    final float density = Resources.getSystem().getDisplayMetrics().density;
    // The cast truncates: at density 1.5, 58 * 1.5 = 87.0 gives 87 px, and a fractional result
    // such as 130.5 would drop to 130.
    final int offset = (int) (extraOffset * density);

    final List<Animator> animators = new ArrayList<>();
    // Counting from 1 means even the first row moves by a full offset.
    int i = 1;
    for (View view : mFabActions) {
      animators.add(createExpandAnimator(view, offset * i));
      i++;
    }

    return animators;
  }

  private List<Animator> createCollapse() {
    final int extraOffset = 58; // default margin for fabs
    final float density = Resources.getSystem().getDisplayMetrics().density;
    final int offset = (int) (extraOffset * density);
    final List<Animator> animators = new ArrayList<>();

    int i = 1;
    for (View view : mFabActions) {
      animators.add(createCollapseAnimator(view, offset * i));
      i++;
    }

    return animators;
  }

  /**
   * Runs from the resting place down to the offset, the reverse of the expand animator.
   */
  private Animator createCollapseAnimator(View view, float offset) {
    return ObjectAnimator.ofFloat(view, TRANSLATION_Y, 0, offset)
        .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
  }

  private Animator createExpandAnimator(View view, float offset) {
    return ObjectAnimator.ofFloat(view, TRANSLATION_Y, offset, 0)
        .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
  }

  private void animateFab() {
    // The icon animates only if the drawable just set supports it; otherwise it stays static.
    Drawable drawable = mFab.getDrawable();
    if (drawable instanceof Animatable) {
      ((Animatable) drawable).start();
    }
  }

  /**
   * Distances are fractions of the view's own width. Showing slides from -1 (one width to the
   * left) to 0; hiding slides from 0 to -1.
   */
  public void animateVisibility(final boolean show) {
    if (show) {
      // The view must be visible for the slide-in to be seen; hiding sets GONE only when the
      // animation ends.
      setVisibility(VISIBLE);
    }

    final TranslateAnimation anim = new TranslateAnimation(
        Animation.RELATIVE_TO_SELF, show ? -1 : 0,
        Animation.RELATIVE_TO_SELF, show ? 0 : -1,
        Animation.RELATIVE_TO_SELF, 0,
        Animation.RELATIVE_TO_SELF, 0);

    anim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        setVisibility(show ? VISIBLE : GONE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });

    anim.setInterpolator(new AccelerateInterpolator());
    anim.setDuration(MapConsts.VIEW_ANIM_DURATION);
    startAnimation(anim);
  }
}
