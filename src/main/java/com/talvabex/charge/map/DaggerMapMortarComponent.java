/*
 * Builds the object graph for the charge map. The only outside source is a ChargeComponent
 * supplied through Builder. From it, plus a few locally created presenters and a cache, initialize
 * assembles every provider once. mapActivityComponent then hands out MapComponentImpl objects
 * whose inject methods fill the fields of map views, dialogs and presenters from those providers.
 * Presenters and PoiMemoryCache are wrapped in DoubleCheck, so each is created once per
 * DaggerMapMortarComponent and shared by every MapComponentImpl it returns. The application,
 * location manager, charge provider and pay service are fetched from ChargeComponent on every
 * request.
 */
package com.talvabex.charge.map;

import android.app.Application;
import android.location.LocationManager;

import com.talvabex.charge.di.ChargeComponent;
import com.talvabex.charge.map.data.PoiMemoryCache;
import com.talvabex.charge.map.data.PoiMemoryCache_Factory;
import com.talvabex.charge.map.dialog.PoiInfoProgressDialog;
import com.talvabex.charge.map.dialog.PoiInfoProgressDialog_MembersInjector;
import com.talvabex.charge.map.info.InfoView;
import com.talvabex.charge.map.info.InfoViewPresenter;
import com.talvabex.charge.map.info.InfoViewPresenter_Factory;
import com.talvabex.charge.map.info.InfoViewPresenter_MembersInjector;
import com.talvabex.charge.map.info.InfoView_MembersInjector;
import com.talvabex.charge.map.list.ListScreen;
import com.talvabex.charge.map.list.ListScreenPresenter;
import com.talvabex.charge.map.list.ListScreenPresenter_Factory;
import com.talvabex.charge.map.list.ListScreenPresenter_MembersInjector;
import com.talvabex.charge.map.list.ListScreen_MembersInjector;
import com.talvabex.charge.map.screen.MapScreenPresenter;
import com.talvabex.charge.map.screen.MapScreenPresenter_Factory;
import com.talvabex.charge.map.screen.MapScreenPresenter_MembersInjector;
import com.talvabex.charge.map.screen.MapScreenView;
import com.talvabex.charge.map.screen.MapScreenView_MembersInjector;
import com.talvabex.charge.map.toolbar.MapToolbarPresenter;
import com.talvabex.charge.map.toolbar.MapToolbarPresenter_Factory;
import com.talvabex.charge.map.toolbar.MapToolbarView;
import com.talvabex.charge.map.toolbar.MapToolbarView_MembersInjector;
import com.talvabex.charge.map.ui.CarPositionInfoView;
import com.talvabex.charge.map.ui.CarPositionInfoView_MembersInjector;
import com.talvabex.charge.map.ui.FabParkMore;
import com.talvabex.charge.map.ui.FabParkMore_MembersInjector;
import com.talvabex.charge.map.ui.HudPresenter;
import com.talvabex.charge.map.ui.HudPresenter_Factory;
import com.talvabex.charge.map.ui.HudView;
import com.talvabex.charge.map.ui.HudView_MembersInjector;
import com.talvabex.charge.map.ui.PoiSmartDialog;
import com.talvabex.charge.map.ui.PoiSmartDialog_MembersInjector;
import com.talvabex.charge.map.ui.SaveCarView;
import com.talvabex.charge.map.ui.SaveCarView_MembersInjector;
import com.talvabex.charge.menu.MapFilterView;
import com.talvabex.charge.menu.MapFilterViewPresenter;
import com.talvabex.charge.menu.MapFilterViewPresenter_Factory;
import com.talvabex.charge.menu.MapFilterView_MembersInjector;
import com.talvabex.charge.service.WsChargeProvider;
import com.talvabex.shared.ws.TraviPayService;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMapMortarComponent implements MapMortarComponent {
  private Provider<LocationManager> locationManagerProvider;

  private Provider<MapFilterViewPresenter> mapFilterViewPresenterProvider;

  /**
   * Together with the application, charge and location-manager providers, this delegates every
   * get() to the parent ChargeComponent and caches nothing here.
   */
  private Provider<TraviPayService> provideTraviPayServiceProvider;

  private Provider<WsChargeProvider> providesChargeProvider;

  /**
   * Shared by MapScreenPresenter, InfoViewPresenter and PoiInfoProgressDialog injection, so all
   * three see the same cache instance.
   */
  private Provider<PoiMemoryCache> poiMemoryCacheProvider;

  /**
   * Kept as a field because it is used twice: by the MapScreenPresenter factory when the scoped
   * instance is first built, and by MapComponentImpl.inject(MapScreenPresenter) for instances
   * created elsewhere.
   */
  private MembersInjector<MapScreenPresenter> mapScreenPresenterMembersInjector;

  private Provider<Application> provideApplicationProvider;

  private Provider<MapScreenPresenter> mapScreenPresenterProvider;

  private Provider<HudPresenter> hudPresenterProvider;

  private Provider<MapToolbarPresenter> mapToolbarPresenterProvider;

  private MembersInjector<ListScreenPresenter> listScreenPresenterMembersInjector;

  private Provider<ListScreenPresenter> listScreenPresenterProvider;

  private MembersInjector<InfoViewPresenter> infoViewPresenterMembersInjector;

  private Provider<InfoViewPresenter> infoViewPresenterProvider;

  /**
   * Private, so the only way in is Builder.build, which has already checked that chargeComponent
   * is set.
   */
  private DaggerMapMortarComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each assignment captures the current value of earlier fields. A provider
   * used as an argument must be assigned before the line that uses it. Moving the
   * mapScreenPresenterProvider assignment below listScreenPresenterMembersInjector, for example,
   * would hand that injector a null provider and fail only at injection time.
   */
  private void initialize(final Builder builder) {
    // DoubleCheck keeps the first instance it creates; noOp means the presenter gets no field
    // injection after construction.
    this.mapFilterViewPresenterProvider =
        DoubleCheck.provider(MapFilterViewPresenter_Factory.create(MembersInjectors.<MapFilterViewPresenter>noOp()));
    this.provideTraviPayServiceProvider =
        new TraviPayServiceProvider(builder.chargeComponent);
    this.providesChargeProvider =
        new ChargeProvider(builder.chargeComponent);
    this.locationManagerProvider =
        new LocationManagerProvider(builder.chargeComponent);
    this.poiMemoryCacheProvider =
        DoubleCheck.provider(PoiMemoryCache_Factory.create(MembersInjectors.<PoiMemoryCache>noOp()));
    // The filter presenter, pay service, charge provider, location manager and POI cache providers
    // are what fill MapScreenPresenter's injected fields.
    this.mapScreenPresenterMembersInjector =
        MapScreenPresenter_MembersInjector.create(
            mapFilterViewPresenterProvider,
            provideTraviPayServiceProvider,
            providesChargeProvider,
            locationManagerProvider,
            poiMemoryCacheProvider);
    this.provideApplicationProvider =
        new ApplicationProvider(builder.chargeComponent);
    // The factory constructs MapScreenPresenter with the Application and then applies the members
    // injector above to it; DoubleCheck keeps that one instance for the life of this component.
    this.mapScreenPresenterProvider =
        DoubleCheck.provider(
            MapScreenPresenter_Factory.create(
                mapScreenPresenterMembersInjector, provideApplicationProvider));
    this.hudPresenterProvider =
        DoubleCheck.provider(HudPresenter_Factory.create(MembersInjectors.<HudPresenter>noOp()));
    this.mapToolbarPresenterProvider =
        DoubleCheck.provider(
            MapToolbarPresenter_Factory.create(MembersInjectors.<MapToolbarPresenter>noOp()));
    // ListScreenPresenter receives the scoped MapScreenPresenter, so the list and the map screen
    // work with the same presenter object.
    this.listScreenPresenterMembersInjector =
        ListScreenPresenter_MembersInjector.create(mapScreenPresenterProvider);
    this.listScreenPresenterProvider =
        DoubleCheck.provider(ListScreenPresenter_Factory.create(listScreenPresenterMembersInjector));
    // InfoViewPresenter shares the POI cache with MapScreenPresenter and uses the same pay-service
    // provider.
    this.infoViewPresenterMembersInjector =
        InfoViewPresenter_MembersInjector.create(
            poiMemoryCacheProvider, provideTraviPayServiceProvider);
    this.infoViewPresenterProvider =
        DoubleCheck.provider(InfoViewPresenter_Factory.create(infoViewPresenterMembersInjector));
  }

  /**
   * Each call builds a new MapComponentImpl with fresh members injectors, but they all draw on
   * this component's providers, so scoped presenters and the cache are shared between them.
   */
  @Override
  public MapComponent mapActivityComponent() {
    return new MapComponentImpl();
  }

  /**
   * Maps each inject target to a MembersInjector built once in its own initialize; the inject
   * methods only delegate, so a call sets the target's injected fields and nothing else.
   */
  private final class MapComponentImpl implements MapComponent {
    private MembersInjector<ChargeMapActivity> chargeMapActivityMembersInjector;

    private MembersInjector<MapScreenView> mapScreenViewMembersInjector;

    private MembersInjector<HudView> hudViewMembersInjector;

    private MembersInjector<MapToolbarView> mapToolbarViewMembersInjector;

    private MembersInjector<ListScreen> listScreenMembersInjector;

    private MembersInjector<InfoView> infoViewMembersInjector;

    private MembersInjector<SaveCarView> saveCarViewMembersInjector;

    private MembersInjector<FabParkMore> fabParkMoreMembersInjector;

    private MembersInjector<CarPositionInfoView> carPositionInfoViewMembersInjector;

    private MembersInjector<PoiInfoProgressDialog> poiInfoProgressDialogMembersInjector;

    private MembersInjector<PoiSmartDialog> poiSmartDialogMembersInjector;

    private MembersInjector<MapFilterView> mapFilterViewMembersInjector;

    private MapComponentImpl() {

      initialize();
    }

    /**
     * All targets but MapFilterView get mapScreenPresenterProvider, which is scoped, so views
     * injected at different times all receive the same MapScreenPresenter.
     */
    private void initialize() {
      this.chargeMapActivityMembersInjector =
          ChargeMapActivity_MembersInjector.create(mapScreenPresenterProvider, hudPresenterProvider);
      this.mapScreenViewMembersInjector =
          MapScreenView_MembersInjector.create(mapScreenPresenterProvider);
      this.hudViewMembersInjector =
          HudView_MembersInjector.create(hudPresenterProvider, mapScreenPresenterProvider);
      this.mapToolbarViewMembersInjector =
          MapToolbarView_MembersInjector.create(
              mapToolbarPresenterProvider, mapScreenPresenterProvider);
      this.listScreenMembersInjector =
          ListScreen_MembersInjector.create(
              listScreenPresenterProvider, mapScreenPresenterProvider);
      this.infoViewMembersInjector =
          InfoView_MembersInjector.create(infoViewPresenterProvider, mapScreenPresenterProvider);
      this.saveCarViewMembersInjector =
          SaveCarView_MembersInjector.create(mapScreenPresenterProvider);
      this.fabParkMoreMembersInjector =
          FabParkMore_MembersInjector.create(mapScreenPresenterProvider);
      this.carPositionInfoViewMembersInjector =
          CarPositionInfoView_MembersInjector.create(mapScreenPresenterProvider);
      this.poiInfoProgressDialogMembersInjector =
          PoiInfoProgressDialog_MembersInjector.create(
              poiMemoryCacheProvider,
              mapScreenPresenterProvider,
              provideTraviPayServiceProvider);
      this.poiSmartDialogMembersInjector =
          PoiSmartDialog_MembersInjector.create(
              mapScreenPresenterProvider, hudPresenterProvider);
      this.mapFilterViewMembersInjector =
          MapFilterView_MembersInjector.create(mapFilterViewPresenterProvider);
    }

    @Override
    public void inject(ChargeMapActivity activity) {
      chargeMapActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(MapScreenView view) {
      mapScreenViewMembersInjector.injectMembers(view);
    }

    @Override
    public void inject(HudView view) {
      hudViewMembersInjector.injectMembers(view);
    }

    @Override
    public void inject(MapToolbarView view) {
      mapToolbarViewMembersInjector.injectMembers(view);
    }

    @Override
    public void inject(ListScreen screen) {
      listScreenMembersInjector.injectMembers(screen);
    }

    @Override
    public void inject(InfoView infoView) {
      infoViewMembersInjector.injectMembers(infoView);
    }

    @Override
    public void inject(SaveCarView view) {
      saveCarViewMembersInjector.injectMembers(view);
    }

    @Override
    public void inject(FabParkMore more) {
      fabParkMoreMembersInjector.injectMembers(more);
    }

    @Override
    public void inject(CarPositionInfoView view) {
      carPositionInfoViewMembersInjector.injectMembers(view);
    }

    /**
     * Uses the outer component's injector, the same one the scoped factory applies, so a
     * MapScreenPresenter built outside the graph gets its fields from the same providers.
     */
    @Override
    public void inject(MapScreenPresenter mapScreenPresenter) {
      mapScreenPresenterMembersInjector.injectMembers(mapScreenPresenter);
    }

    @Override
    public void inject(ListScreenPresenter listScreenPresenter) {
      listScreenPresenterMembersInjector.injectMembers(listScreenPresenter);
    }

    @Override
    public void inject(PoiInfoProgressDialog poiInfoProgressDialog) {
      poiInfoProgressDialogMembersInjector.injectMembers(poiInfoProgressDialog);
    }

    @Override
    public void inject(PoiSmartDialog poiSmartDialog) {
      poiSmartDialogMembersInjector.injectMembers(poiSmartDialog);
    }
    
    @Override
    public void inject(MapFilterView mapFilterView) {
      mapFilterViewMembersInjector.injectMembers(mapFilterView);
    }
  }

  public static final class Builder {
    private ChargeComponent chargeComponent;

    private Builder() {
    }

    /**
     * Fails fast with IllegalStateException when chargeComponent was never called, since every
     * provider backed by ChargeComponent would otherwise hold null.
     */
    public MapMortarComponent build() {
      if (chargeComponent == null) {
        throw new IllegalStateException(ChargeComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMapMortarComponent(this);
    }

    /**
     * Rejects null at once through checkNotNull rather than at build time, and returns this for
     * chaining.
     */
    public Builder chargeComponent(ChargeComponent chargeComponent) {
      this.chargeComponent = Preconditions.checkNotNull(chargeComponent);
      return this;
    }
  }

  /**
   * Adapts a ChargeComponent provision method to a Provider. get() calls through each time and
   * throws NullPointerException with the message below if the parent returns null. The three
   * provider classes that follow work the same way for their own types.
   */
  private static class ApplicationProvider implements Provider<Application> {
    private final ChargeComponent chargeComponent;

    ApplicationProvider(ChargeComponent chargeComponent) {
      this.chargeComponent = chargeComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(
          chargeComponent.provideApplication(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LocationManagerProvider implements Provider<LocationManager> {
    private final ChargeComponent chargeComponent;

    LocationManagerProvider(ChargeComponent chargeComponent) {
      this.chargeComponent = chargeComponent;
    }

    @Override
    public LocationManager get() {
      return Preconditions.checkNotNull(
          chargeComponent.locationManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ChargeProvider implements Provider<WsChargeProvider> {
    private final ChargeComponent chargeComponent;

    ChargeProvider(ChargeComponent chargeComponent) {
      this.chargeComponent = chargeComponent;
    }

    @Override
    public WsChargeProvider get() {
      return Preconditions.checkNotNull(
          chargeComponent.providesChargeProvider(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class TraviPayServiceProvider implements Provider<TraviPayService> {
    private final ChargeComponent chargeComponent;

    TraviPayServiceProvider(ChargeComponent chargeComponent) {
      this.chargeComponent = chargeComponent;
    }

    @Override
    public TraviPayService get() {
      return Preconditions.checkNotNull(
          chargeComponent.provideTraviPayService(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
