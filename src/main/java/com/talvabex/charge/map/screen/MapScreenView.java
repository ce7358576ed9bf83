/*
 * Hosts the map inside a drawer layout with a menu drawer and a filter drawer, and swaps overlay
 * panels into a content frame. The constructor injects the presenter from the context's Dagger
 * component, onFinishInflate binds the child views, and attach and detach hand the view to and
 * from the presenter. show keeps one inflated panel per class in mViews, reuses it, hides the
 * other attached panels and adjusts the toolbar. Closing the filter drawer applies the chosen map
 * type and asks the presenter to filter.
 */
package com.talvabex.charge.map.screen;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.talvabex.charge.R;
import com.talvabex.charge.map.ChargePoi;
import com.talvabex.charge.map.MapComponent;
import com.talvabex.charge.map.MapController;
import com.talvabex.charge.map.info.InfoView;
import com.talvabex.charge.map.list.ListScreen;
import com.talvabex.charge.map.toolbar.MapToolbarView;
import com.talvabex.charge.map.ui.CarPositionInfoView;
import com.talvabex.charge.map.ui.HudView;
import com.talvabex.charge.map.ui.SaveCarView;
import com.talvabex.charge.menu.MapFilterView;
import com.talvabex.charge.menu.MySlidingMenuView;
import com.talvabex.charge.widgets.IControledView;

import dagger.utils.DaggerService;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Main map screen with a sliding menu drawer on the left and a filter drawer on the right.
 */
public class MapScreenView extends DrawerLayout {

  @Inject
  MapScreenPresenter presenter;

  @BindView(R.id.root) DrawerLayout vDrawerLayout;
  @BindView(R.id.left_drawer) MySlidingMenuView vMySlidingMenuLayout;
  @BindView(R.id.right_drawer) MapFilterView vMapFilterView;
  @BindView(R.id.container) FrameLayout vContent;
  @BindView(R.id.toolbar) MapToolbarView vToolbar;
  @BindView(R.id.park_widget) HudView vParkWidget;
  View vProgressBar;
  ViewGroup vReloadWidget;
  /**
   * Holds one inflated panel per class; this class never removes entries, so a panel is reused
   * across showings.
   */
  final HashMap<Class, View> mViews = new HashMap<>();

  public MapScreenView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // In edit mode injection is skipped and presenter stays null, so the other lifecycle methods
    // check the same flag before using it.
    if (isInEditMode()) {
      return;
    }
    MapComponent component = DaggerService.from(context);
    component.inject(this);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    if (isInEditMode()) {
      return;
    }
    // Fills the bound fields and click handlers; the drawer listener below reads vMapFilterView,
    // so binding must come first.
    ButterKnife.bind(this);

    vDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
      @Override
      public void onDrawerSlide(View drawerView, float slideOffset) {

      }

      @Override
      public void onDrawerOpened(View drawerView) {

      }

      @Override
      public void onDrawerClosed(View drawerView) {
        // Only closing the filter drawer triggers work; closing the menu drawer does nothing.
        if (drawerView.equals(vMapFilterView)) {

          // The type is read as the drawer closes and captured for the job, which changes the map
          // only when the type differs.
          final int mapType = vMapFilterView.getMapType();

          MapController.Extractor.from(getContext()).handleMapJob(new MapController.MapJob() {
            @Override
            public void handle(@NonNull GoogleMap map) {
              if (map.getMapType() != mapType) {
                map.setMapType(mapType);
              }
            }
          });

          presenter.preformFiltering();
        }
      }

      @Override
      public void onDrawerStateChanged(int newState) {

      }
    });

  }

  /**
   * Binds this view to the presenter.
   */
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (isInEditMode()) {
      return;
    }
    Timber.d("presenter.takeView(this)");
    presenter.takeView(this);
  }

  /**
   * Unbinds this view from the presenter.
   */
  @Override
  protected void onDetachedFromWindow() {
    if (isInEditMode()) {
      return;
    }
    Timber.d("presenter.dropView(this)");
    presenter.dropView(this);
    super.onDetachedFromWindow();
  }

  /**
   * Zooms the map to the user's location.
   */
  @OnClick(R.id.btn_my_location)
  void onMyLocation() {
    presenter.zoomToMyLocation();
  }

  /**
   * Opens the list screen once pois are available.
   */
  @OnClick(R.id.btn_list)
  void onList() {
    // A null pois value makes the button do nothing; an empty result still opens the list.
    if (presenter.getDisplayPois() == null) {
      return;
    }
    // false is not null, so show stores Boolean.FALSE as the list view's tag.
    show(ListScreen.class, false, true);
  }

  /**
   * Shows a reload button that will retry to fetch pois from the api.
   */
  public void showErrorDialog() {
    // The widget is inflated once and reused; its button detaches it before asking the presenter
    // to fetch again.
    if (this.vReloadWidget == null) {
      this.vReloadWidget = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.map_refresh_widget, this, false);
      this.vReloadWidget.findViewById(R.id.btn_map_refresh)
          .setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              vContent.removeView(vReloadWidget);
              presenter.fetchPois();
            }
          });
    }
    // An already attached widget is not added again, so repeated errors show a single button.
    if (this.vReloadWidget.getParent() == null) {
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      lp.gravity = Gravity.CENTER;
      this.vContent.addView(this.vReloadWidget, lp);
    }
  }

  /**
   * clazz picks the panel, data becomes its tag or, for an InfoView already shown, its poi, and
   * animated goes to every show and hide triggered here. HudView uses the bound vParkWidget and is
   * never inflated or added.
   */
  public void show(Class clazz, Object data, boolean animated) {

    final boolean isPark = clazz.equals(HudView.class);
    final boolean isList = clazz.equals(ListScreen.class);
    final boolean isInfo = clazz.equals(InfoView.class);
    final boolean isSaveCar = clazz.equals(SaveCarView.class);

    View view = isPark ? this.vParkWidget : this.mViews.get(clazz);
    // A panel counts as already shown only when it is attached and VISIBLE.
    final boolean viewInFrames = view != null && view.getParent() != null && view.getVisibility() == VISIBLE;

    if (viewInFrames) {
      // An InfoView on screen only receives the new poi; data must then be a ChargePoi, or the
      // cast throws.
      if (isInfo) {
        InfoView infoView = (InfoView) view;
        infoView.setData((ChargePoi) data);
        return;
      }
      return;
    }

    if (!isPark && !viewInFrames) {
      // The first request for a class inflates and caches its panel; later requests reuse it.
      if (view == null) {
        view = inflateView(clazz);
        this.mViews.put(clazz, view);
      }

      if (data != null) {
        view.setTag(data);
      }

      // The list panel fills the frame's height, while other panels wrap their content at the
      // bottom.
      addViewToBottom(view, isList);
    }

    ((IControledView) view).show(animated);

    // Every other cached panel that is still attached is hidden with the same animation flag.
    for (Map.Entry<Class, View> entry : this.mViews.entrySet()) {

      final boolean clazzIsNotTheCurrent = !entry.getKey().equals(clazz);

      if (clazzIsNotTheCurrent) {
        if (entry.getValue().getParent() != null) {
          ((IControledView) entry.getValue()).hide(animated);
        }
      }
    }

    // The hud is not stored in mViews, so it is hidden here whenever another panel is shown.
    if (!isPark) {
      if (this.vParkWidget.getVisibility() == VISIBLE) {
        this.vParkWidget.hide(animated);
      }
    }

    final boolean toolbarIsVisible = vToolbar.getVisibility() == VISIBLE;

    // The list sets the toolbar's show flag to false, and keeps a hidden one hidden. Info and
    // save-car views return it to normal mode. Any other view shows it again only if it is hidden.
    if (isList && toolbarIsVisible) {
      vToolbar.show(false, animated);
    } else if (isInfo || isSaveCar) {
      resetToolbar();
    } else if (!isList && !toolbarIsVisible) {
      vToolbar.show(true, animated);
    }
  }

  /**
   * Maps each supported panel class to its layout; any other class throws RuntimeException.
   * Inflating with attachToRoot false returns the view without adding it.
   */
  @NonNull
  View inflateView(Class clazz) {
    int layout;
    if (clazz.equals(ListScreen.class)) {
      layout = R.layout.map_list_screen;
    } else if (clazz.equals(InfoView.class)) {
      layout = R.layout.map_poi_info;
    } else if (clazz.equals(HudView.class)) {
      layout = R.layout.map_hud;
    } else if (clazz.equals(SaveCarView.class)) {
      layout = R.layout.map_save_car_position;
    } else if (clazz.equals(CarPositionInfoView.class)) {
      layout = R.layout.map_save_car_info;
    } else {
      throw new RuntimeException("Class not mapped");
    }
    return LayoutInflater.from(getContext()).inflate(layout, this, false);
  }

  /**
   * Returns true only when the toolbar was out of normal mode and was switched back.
   */
  public boolean resetToolbar() {
    if (vToolbar.getState() != MapToolbarView.State.NORMAL) {
      vToolbar.setNormalMode(true);
      return true;
    }
    return false;
  }

  public ListScreen getListScreen() {
    return (ListScreen) this.mViews.get(ListScreen.class);
  }

  /**
   * Visible here means attached to a parent, not the VISIBLE check that show uses.
   */
  public boolean isListScreenVisible() {
    return this.mViews.get(ListScreen.class) != null && this.mViews.get(ListScreen.class).getParent() != null;
  }

  public boolean isPoiInfoVisible() {
    return this.mViews.get(InfoView.class) != null && this.mViews.get(InfoView.class).getParent() != null;
  }

  public boolean isSaveMyCarVisible() {
    return this.mViews.get(SaveCarView.class) != null && this.mViews.get(SaveCarView.class).getParent() != null;
  }

  void addViewToBottom(View newView, boolean fillScreen) {
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        fillScreen ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.BOTTOM;
    newView.setLayoutParams(lp);
    vContent.addView(newView, lp);
    // Bringing the new panel to the front keeps it above earlier children such as the progress bar
    // or reload widget.
    vContent.bringChildToFront(newView);
  }

  public void progressBar(boolean show) {

    // The bar is inflated once; because attachment is checked on each call, repeated show or hide
    // calls do no harm.
    if (show) {
      if (this.vProgressBar == null) {
        this.vProgressBar = LayoutInflater.from(MapScreenView.this.getContext()).inflate(R.layout.map_progress_bar, this, false);
      }
      if (this.vProgressBar.getParent() == null) {
        this.vContent.addView(this.vProgressBar);
      }
    } else {
      if (this.vProgressBar != null && this.vProgressBar.getParent() != null) {
        vContent.removeView(this.vProgressBar);
      }
    }
  }

  public boolean isMenuShowing() {
    return this.vDrawerLayout.isDrawerOpen(this.vMySlidingMenuLayout) ||
        this.vDrawerLayout.isDrawerOpen(this.vMapFilterView);
  }

  public void hideMenu() {
    this.vDrawerLayout.closeDrawers();
  }

  public void showMenu() {
    this.vDrawerLayout.openDrawer(this.vMySlidingMenuLayout);
  }

  public void showFilter() {
    this.vDrawerLayout.openDrawer(this.vMapFilterView);
  }

}
