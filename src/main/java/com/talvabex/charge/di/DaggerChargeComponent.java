/*
 * Implements ChargeComponent by making one provider per binding in initialize, each wrapping a
 * module factory and wired to the providers that binding needs. Nothing is created at
 * construction. An object is built on its first get() and, where the provider is
 * DoubleCheck-wrapped, cached for the component's lifetime. Provision methods read from these
 * providers, and inject methods pass targets to members injectors that hold providers rather than
 * values. Builder requires a SharedAppModule and falls back to a new ChargeModule.
 */
package com.talvabex.charge.di;

import android.app.Application;
import android.content.SharedPreferences;
import android.location.LocationManager;

import com.talvabex.charge.gcm.GcmBroadcastReceiver;
import com.talvabex.charge.gcm.GcmBroadcastReceiver_MembersInjector;
import com.talvabex.charge.gcm.GcmHelper;
import com.talvabex.charge.gcm.GcmRegisterService;
import com.talvabex.charge.gcm.GcmRegisterService_MembersInjector;
import com.talvabex.charge.providers.ProvidersManager;
import com.talvabex.charge.providers.ProvidersManager_MembersInjector;
import com.talvabex.charge.service.ChargeUpdateService;
import com.talvabex.charge.service.ChargeUpdateService_MembersInjector;
import com.talvabex.charge.service.WsChargeProvider;
import com.talvabex.charge.transactions.TransactionsActivity;
import com.talvabex.charge.transactions.TransactionsActivity_MembersInjector;
import com.talvabex.shared.activation.ActivationServiceProvider;
import com.talvabex.shared.activation.ActivationSetup;
import com.talvabex.shared.activation.service.ActivationProvider;
import com.talvabex.shared.di.AppSetup;
import com.talvabex.shared.di.SharedAppModule;
import com.talvabex.shared.di.SharedAppModule_ActivationModuleFactory;
import com.talvabex.shared.di.SharedAppModule_ActivationProviderFactory;
import com.talvabex.shared.di.SharedAppModule_ActivationSetupFactory;
import com.talvabex.shared.di.SharedAppModule_ApplicationFactory;
import com.talvabex.shared.di.SharedAppModule_GarageServiceFactory;
import com.talvabex.shared.di.SharedAppModule_ProvideAppSetupFactory;
import com.talvabex.shared.di.SharedAppModule_ProvideSessionManagerFactory;
import com.talvabex.shared.di.SharedAppModule_ProvideSystemTimeFormatFactory;
import com.talvabex.shared.di.SharedAppModule_RetrofitFactory;
import com.talvabex.shared.di.SharedAppModule_TraviPayServiceFactory;
import com.talvabex.shared.di.SharedAppModule_TravipayOkHttpclientFactory;
import com.talvabex.shared.profile.SessionManager;
import com.talvabex.shared.utils.SystemTimeFormat;
import com.talvabex.shared.widgets.AuthProblemDialog;
import com.talvabex.shared.widgets.AuthProblemDialog_MembersInjector;
import com.talvabex.shared.ws.TraviPayService;
import com.talvabex.shared.ws.garagepayment.GarageService;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Written by hand in the form Dagger generates, since annotation processing is off. Every
 * @Singleton binding is wrapped in DoubleCheck, so this component hands out one instance of each.
 */
public final class DaggerChargeComponent implements ChargeComponent {
  /**
   * Set once in initialize and never reassigned; the provision and inject methods below only read
   * them.
   */
  private Provider<Application> applicationProvider;

  private Provider<ActivationProvider> activationProvider;

  private Provider<OkHttpClient> travipayOkHttpclientProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<TraviPayService> traviPayServiceProvider;

  private Provider<ActivationSetup> activationSetupProvider;

  private Provider<ActivationServiceProvider> activationModuleProvider;

  private Provider<GarageService> garageServiceProvider;

  private Provider<SessionManager> provideSessionManagerProvider;

  private Provider<AppSetup> provideAppSetupProvider;

  private Provider<SystemTimeFormat> provideSystemTimeFormatProvider;

  private Provider<WsChargeProvider> providesChargeProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<LocationManager> locationManagerProvider;

  private Provider<GcmHelper> gcmHelperProvider;

  /**
   * Each members injector keeps the providers it draws from, so a field is resolved when inject
   * runs, not when the component is built.
   */
  private MembersInjector<AuthProblemDialog> authProblemDialogMembersInjector;

  private MembersInjector<ProvidersManager> providersManagerMembersInjector;

  private MembersInjector<TransactionsActivity> transactionsActivityMembersInjector;

  private MembersInjector<ChargeUpdateService> chargeUpdateServiceMembersInjector;

  private MembersInjector<GcmBroadcastReceiver> gcmBroadcastReceiverMembersInjector;

  private MembersInjector<GcmRegisterService> gcmRegisterServiceMembersInjector;

  /**
   * Construction only wires providers; no module method runs until some get() is called.
   */
  private DaggerChargeComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters. Each create call receives provider fields assigned above it, and a field not
   * yet assigned would be stored as null and fail on its first get(). The chain runs application,
   * activation, OkHttpClient, Retrofit, then the API service that garage, session and GcmHelper
   * depend on.
   */
  private void initialize(final Builder builder) {
    // DoubleCheck.provider builds the value on the first get() under a lock and returns the cached
    // instance afterwards.
    this.applicationProvider =
        DoubleCheck.provider(SharedAppModule_ApplicationFactory.create(builder.sharedAppModule));
    this.activationProvider =
        DoubleCheck.provider(
            SharedAppModule_ActivationProviderFactory.create(
                builder.sharedAppModule, applicationProvider));
    // The client depends on both the application and activation providers, so its first get() also
    // builds the ActivationProvider if that does not exist yet.
    this.travipayOkHttpclientProvider =
        DoubleCheck.provider(
            SharedAppModule_TravipayOkHttpclientFactory.create(
                builder.sharedAppModule, applicationProvider, activationProvider));
    this.retrofitProvider =
        DoubleCheck.provider(
            SharedAppModule_RetrofitFactory.create(
                builder.sharedAppModule, travipayOkHttpclientProvider));
    this.traviPayServiceProvider =
        DoubleCheck.provider(
            SharedAppModule_TraviPayServiceFactory.create(builder.sharedAppModule, retrofitProvider));
    this.activationSetupProvider =
        DoubleCheck.provider(SharedAppModule_ActivationSetupFactory.create(builder.sharedAppModule));
    this.activationModuleProvider =
        DoubleCheck.provider(
            SharedAppModule_ActivationModuleFactory.create(
                builder.sharedAppModule, applicationProvider, activationProvider));
    this.garageServiceProvider =
        DoubleCheck.provider(
            SharedAppModule_GarageServiceFactory.create(
                builder.sharedAppModule, activationProvider, traviPayServiceProvider));
    this.provideSessionManagerProvider =
        DoubleCheck.provider(
            SharedAppModule_ProvideSessionManagerFactory.create(
                builder.sharedAppModule, applicationProvider, traviPayServiceProvider));
    this.provideAppSetupProvider =
        DoubleCheck.provider(SharedAppModule_ProvideAppSetupFactory.create(builder.sharedAppModule));
    this.provideSystemTimeFormatProvider =
        DoubleCheck.provider(
            SharedAppModule_ProvideSystemTimeFormatFactory.create(
                builder.sharedAppModule, applicationProvider));
    // Gets the same named client provider that providesOkHttpClient reads, so both share one
    // client.
    this.providesChargeProvider =
        DoubleCheck.provider(
            ChargeModule_ProvidesChargeProviderFactory.create(
                builder.chargeModule, applicationProvider, travipayOkHttpclientProvider));
    this.sharedPreferencesProvider =
        DoubleCheck.provider(
            ChargeModule_SharedPreferencesFactory.create(builder.chargeModule, applicationProvider));
    // No DoubleCheck, matching the unscoped binding: every get() asks the application again.
    this.locationManagerProvider =
        ChargeModule_LocationManagerFactory.create(builder.chargeModule, applicationProvider);
    // On the first gcmHelper(), DoubleCheck finds no value. The factory resolves the application,
    // AppSetup and API service, which in turn builds Retrofit, the client and ActivationProvider,
    // and the module builds the helper. A second call returns the cached helper with no module
    // call.
    this.gcmHelperProvider =
        DoubleCheck.provider(
            ChargeModule_GcmHelperFactory.create(
                builder.chargeModule,
                applicationProvider,
                provideAppSetupProvider,
                traviPayServiceProvider));
    // Injecting a TransactionsActivity, for example, builds the API service chain first if nothing
    // has asked for it yet.
    this.authProblemDialogMembersInjector =
        AuthProblemDialog_MembersInjector.create(activationProvider);
    this.providersManagerMembersInjector =
        ProvidersManager_MembersInjector.create(sharedPreferencesProvider);
    this.transactionsActivityMembersInjector =
        TransactionsActivity_MembersInjector.create(traviPayServiceProvider);
    this.chargeUpdateServiceMembersInjector =
        ChargeUpdateService_MembersInjector.create(traviPayServiceProvider);
    this.gcmBroadcastReceiverMembersInjector =
        GcmBroadcastReceiver_MembersInjector.create(provideAppSetupProvider);
    this.gcmRegisterServiceMembersInjector =
        GcmRegisterService_MembersInjector.create(provideAppSetupProvider, gcmHelperProvider);
  }

  /**
   * These overrides come from the supertype and return their provider's instance; each gives the
   * same object on every call, except locationManager.
   */
  @Override
  public OkHttpClient providesOkHttpClient() {
    return travipayOkHttpclientProvider.get();
  }

  @Override
  public TraviPayService provideTraviPayService() {
    return traviPayServiceProvider.get();
  }

  @Override
  public ActivationProvider provideActivationProvider() {
    return activationProvider.get();
  }

  @Override
  public ActivationSetup provideActivationSetup() {
    return activationSetupProvider.get();
  }

  @Override
  public ActivationServiceProvider provideActivationServiceProvider() {
    return activationModuleProvider.get();
  }

  @Override
  public GarageService provideGarageService() {
    return garageServiceProvider.get();
  }

  @Override
  public Application provideApplication() {
    return applicationProvider.get();
  }

  @Override
  public SessionManager provideSessionManager() {
    return provideSessionManagerProvider.get();
  }

  @Override
  public AppSetup provideAppSetup() {
    return provideAppSetupProvider.get();
  }

  @Override
  public SystemTimeFormat provideSystemTimeFormat() {
    return provideSystemTimeFormatProvider.get();
  }

  /**
   * Returns the result of a fresh lookup each time; this provider keeps nothing.
   */
  @Override
  public LocationManager locationManager() {
    return locationManagerProvider.get();
  }

  @Override
  public WsChargeProvider providesChargeProvider() {
    return providesChargeProvider.get();
  }

  @Override
  public GcmHelper gcmHelper() {
    return gcmHelperProvider.get();
  }

  /**
   * Declared in the supertype; it fills the dialog from the ActivationProvider singleton.
   */
  @Override
  public void inject(AuthProblemDialog dialog) {
    authProblemDialogMembersInjector.injectMembers(dialog);
  }

  /**
   * Calling inject again on the same object sets the same singletons again.
   */
  @Override
  public void inject(ProvidersManager manager) {
    providersManagerMembersInjector.injectMembers(manager);
  }

  @Override
  public void inject(TransactionsActivity activity) {
    transactionsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ChargeUpdateService service) {
    chargeUpdateServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(GcmBroadcastReceiver receiver) {
    gcmBroadcastReceiverMembersInjector.injectMembers(receiver);
  }

  @Override
  public void inject(GcmRegisterService service) {
    gcmRegisterServiceMembersInjector.injectMembers(service);
  }

  /**
   * build passes this builder to a new component, so each build() call yields a separate graph
   * with its own singletons.
   */
  public static final class Builder {
    private SharedAppModule sharedAppModule;

    private ChargeModule chargeModule;

    private Builder() {}

    public ChargeComponent build() {
      // There is no default for SharedAppModule, so build throws IllegalStateException unless
      // sharedAppModule(...) was called first.
      if (sharedAppModule == null) {
        throw new IllegalStateException(SharedAppModule.class.getCanonicalName() + " must be set");
      }
      // ChargeModule takes no arguments, so a new one is made when none was supplied, and it is
      // stored in this builder.
      if (chargeModule == null) {
        this.chargeModule = new ChargeModule();
      }
      return new DaggerChargeComponent(this);
    }

    public Builder sharedAppModule(SharedAppModule sharedAppModule) {
      // Null is rejected at once rather than at build time.
      this.sharedAppModule = Preconditions.checkNotNull(sharedAppModule);
      return this;
    }

    public Builder chargeModule(ChargeModule chargeModule) {
      this.chargeModule = Preconditions.checkNotNull(chargeModule);
      return this;
    }
  }
}
