/*
 * Wires the activation screens to dependencies taken from a SharedAppComponent. Builder refuses to
 * build without that component. initialize then creates one Provider for each dependency and one
 * MembersInjector for each screen type, built from those providers. Each inject method hands its
 * screen to the matching injector, which fills the screen's injected fields.
 */
package com.talvabex.shared.activation;

import com.talvabex.shared.activation.dialogs.ActivationConfirmProgressDialog;
import com.talvabex.shared.activation.dialogs.ActivationConfirmProgressDialog_MembersInjector;
import com.talvabex.shared.activation.dialogs.OperatorsProgressDialog;
import com.talvabex.shared.activation.dialogs.OperatorsProgressDialog_MembersInjector;
import com.talvabex.shared.activation.dialogs.RegisterInitProgressDialog;
import com.talvabex.shared.activation.dialogs.RegisterInitProgressDialog_MembersInjector;
import com.talvabex.shared.activation.service.ActivationProvider;
import com.talvabex.shared.di.AppSetup;
import com.talvabex.shared.di.SharedAppComponent;
import com.talvabex.shared.profile.SessionManager;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivationComponent implements ActivationComponent {
  /**
   * None of these providers cache: each get() calls SharedAppComponent again, so whether instances
   * are shared depends on that component.
   */
  private Provider<ActivationServiceProvider> provideActivationServiceProvider;

  private Provider<ActivationProvider> provideActivationProvider;

  private MembersInjector<OperatorsProgressDialog>
      operatorsProgressDialogMembersInjector;

  private Provider<ActivationSetup> provideActivationSetupProvider;

  private MembersInjector<RegisterInitProgressDialog>
      registerInitProgressDialogMembersInjector;

  private MembersInjector<ActivationConfirmProgressDialog>
      activationConfirmProgressDialogMembersInjector;

  private MembersInjector<ActivationActivity> activationActivityMembersInjector;

  private Provider<AppSetup> provideAppSetupProvider;

  private Provider<SessionManager> provideSessionManagerProvider;

  private MembersInjector<ActivationConfirmActivity>
      activationConfirmActivityMembersInjector;

  private MembersInjector<RegisterProfileCheckProgressDialog>
      registerProfileCheckProgressDialogMembersInjector;

  private DaggerActivationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers must be assigned before the injectors that take them, because an injector created
   * earlier would capture a null field.
   */
  private void initialize(final Builder builder) {

    this.provideActivationServiceProvider =
        new ActivationServiceProviderProvider(builder.sharedAppComponent);

    this.provideActivationProvider =
        new ActivationProviderProvider(builder.sharedAppComponent);

    // The operators dialog and the activation confirm dialog both receive the service provider and
    // the activation provider.
    this.operatorsProgressDialogMembersInjector =
        OperatorsProgressDialog_MembersInjector.create(
            provideActivationServiceProvider, provideActivationProvider);

    this.provideActivationSetupProvider =
        new ActivationSetupProvider(builder.sharedAppComponent);

    // The register init dialog also needs the activation setup, so it receives three providers.
    this.registerInitProgressDialogMembersInjector =
        RegisterInitProgressDialog_MembersInjector.create(
            provideActivationServiceProvider,
            provideActivationProvider,
            provideActivationSetupProvider);

    this.activationConfirmProgressDialogMembersInjector =
        ActivationConfirmProgressDialog_MembersInjector.create(
            provideActivationServiceProvider, provideActivationProvider);

    this.activationActivityMembersInjector =
        ActivationActivity_MembersInjector.create(
            provideActivationServiceProvider, provideActivationProvider);

    this.provideAppSetupProvider = new AppSetupProvider(builder.sharedAppComponent);

    this.provideSessionManagerProvider =
        new SessionManagerProvider(builder.sharedAppComponent);

    // The confirm activity takes the most dependencies, five providers, including app setup and
    // the session manager, which are used only here and in the profile-check dialog.
    this.activationConfirmActivityMembersInjector =
        ActivationConfirmActivity_MembersInjector.create(
            provideActivationServiceProvider,
            provideAppSetupProvider,
            provideSessionManagerProvider,
            provideActivationProvider,
            provideActivationSetupProvider);

    // The profile-check dialog needs only the session manager.
    this.registerProfileCheckProgressDialogMembersInjector =
        RegisterProfileCheckProgressDialog_MembersInjector.create(
            provideSessionManagerProvider);
  }

  @Override
  public void inject(OperatorsProgressDialog dialog) {
    operatorsProgressDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(RegisterInitProgressDialog dialog) {
    registerInitProgressDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(ActivationConfirmProgressDialog dialog) {
    activationConfirmProgressDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(ActivationActivity dialog) {
    // Fills the activity's fields from the same service and activation providers that the dialogs
    // use.
    activationActivityMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(ActivationConfirmActivity activity) {
    activationConfirmActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(RegisterProfileCheckProgressDialog dialog) {
    registerProfileCheckProgressDialogMembersInjector.injectMembers(dialog);
  }

  public static final class Builder {
    private SharedAppComponent sharedAppComponent;

    private Builder() {}

    public ActivationComponent build() {
      // Building fails fast with IllegalStateException when sharedAppComponent was never set.
      if (sharedAppComponent == null) {
        throw new IllegalStateException(
            SharedAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivationComponent(this);
    }

    public Builder sharedAppComponent(SharedAppComponent sharedAppComponent) {
      // A null argument throws at once instead of failing later inside a provider.
      this.sharedAppComponent = Preconditions.checkNotNull(sharedAppComponent);
      return this;
    }
  }

  /**
   * Adapts a SharedAppComponent method to Provider; the classes that follow do the same for the
   * other dependencies.
   */
  private static class ActivationServiceProviderProvider
      implements Provider<ActivationServiceProvider> {
    private final SharedAppComponent sharedAppComponent;

    ActivationServiceProviderProvider(SharedAppComponent sharedAppComponent) {
      this.sharedAppComponent = sharedAppComponent;
    }

    @Override
    public ActivationServiceProvider get() {
      // A null from the component throws with this message instead of injecting null into a
      // screen.
      return Preconditions.checkNotNull(
          sharedAppComponent.provideActivationServiceProvider(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ActivationProviderProvider implements Provider<ActivationProvider> {
    private final SharedAppComponent sharedAppComponent;

    ActivationProviderProvider(SharedAppComponent sharedAppComponent) {
      this.sharedAppComponent = sharedAppComponent;
    }

    @Override
    public ActivationProvider get() {
      return Preconditions.checkNotNull(
          sharedAppComponent.provideActivationProvider(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ActivationSetupProvider implements Provider<ActivationSetup> {
    private final SharedAppComponent sharedAppComponent;

    ActivationSetupProvider(SharedAppComponent sharedAppComponent) {
      this.sharedAppComponent = sharedAppComponent;
    }

    @Override
    public ActivationSetup get() {
      return Preconditions.checkNotNull(
          sharedAppComponent.provideActivationSetup(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AppSetupProvider implements Provider<AppSetup> {
    private final SharedAppComponent sharedAppComponent;

    AppSetupProvider(SharedAppComponent sharedAppComponent) {
      this.sharedAppComponent = sharedAppComponent;
    }

    @Override
    public AppSetup get() {
      return Preconditions.checkNotNull(
          sharedAppComponent.provideAppSetup(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SessionManagerProvider implements Provider<SessionManager> {
    private final SharedAppComponent sharedAppComponent;

    SessionManagerProvider(SharedAppComponent sharedAppComponent) {
      this.sharedAppComponent = sharedAppComponent;
    }

    @Override
    public SessionManager get() {
      return Preconditions.checkNotNull(
          sharedAppComponent.provideSessionManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
