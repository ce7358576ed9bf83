/*
 * Implements ChargePayComponent by wiring one TraviPayService provider, which reads from the
 * shared app component, into one members injector for each injectable class. The Builder must
 * receive the shared component before build. Each inject call goes to the matching injector, which
 * asks the provider for the service at that moment.
 */
package com.talvabex.charge.payment.di;

import com.talvabex.charge.payment.ChargeInfoActivity;
import com.talvabex.charge.payment.ChargeInfoActivity_MembersInjector;
import com.talvabex.charge.payment.dialog.ChargePayInitProgressDialog;
import com.talvabex.charge.payment.dialog.ChargePayInitProgressDialog_MembersInjector;
import com.talvabex.charge.payment.dialog.ChargePayStopProgressDialog;
import com.talvabex.charge.payment.dialog.ChargePayStopProgressDialog_MembersInjector;
import com.talvabex.shared.di.SharedAppComponent;
import com.talvabex.shared.ws.TraviPayService;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerChargePayComponent implements ChargePayComponent {
  private Provider<TraviPayService> provideTraviPayServiceProvider;

  private MembersInjector<ChargeInfoActivity> chargeInfoActivityMembersInjector;

  private MembersInjector<ChargePayInitProgressDialog> chargePayInitProgressDialogMembersInjector;

  private MembersInjector<ChargePayStopProgressDialog> chargePayStopProgressDialogMembersInjector;

  private DaggerChargePayComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * All three injectors share one provider, so each of them gets whatever the shared component
   * returns at injection time.
   */
  private void initialize(final Builder builder) {

    this.provideTraviPayServiceProvider =
        new TraviPayServiceProvider(builder.sharedAppComponent);

    this.chargeInfoActivityMembersInjector =
        ChargeInfoActivity_MembersInjector.create(provideTraviPayServiceProvider);

    this.chargePayInitProgressDialogMembersInjector =
        ChargePayInitProgressDialog_MembersInjector.create(provideTraviPayServiceProvider);

    this.chargePayStopProgressDialogMembersInjector =
        ChargePayStopProgressDialog_MembersInjector.create(provideTraviPayServiceProvider);
  }

  @Override
  public void inject(ChargePayInitProgressDialog dialog) {
    chargePayInitProgressDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(ChargePayStopProgressDialog dialog) {
    chargePayStopProgressDialogMembersInjector.injectMembers(dialog);
  }

  @Override
  public void inject(ChargeInfoActivity activity) {
    chargeInfoActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private SharedAppComponent sharedAppComponent;

    private Builder() {}

    /**
     * build throws IllegalStateException if sharedAppComponent was never set, so no component
     * exists without its source of bindings.
     */
    public ChargePayComponent build() {
      if (sharedAppComponent == null) {
        throw new IllegalStateException(SharedAppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerChargePayComponent(this);
    }

    /**
     * A null argument is rejected here at once, before build is reached.
     */
    public Builder sharedAppComponent(SharedAppComponent sharedAppComponent) {
      this.sharedAppComponent = Preconditions.checkNotNull(sharedAppComponent);
      return this;
    }
  }

  /**
   * Nothing is cached: each get asks the shared component again and rejects a null result with the
   * message below.
   */
  private static class TraviPayServiceProvider implements Provider<TraviPayService> {
    private final SharedAppComponent sharedAppComponent;

    TraviPayServiceProvider(SharedAppComponent sharedAppComponent) {
      this.sharedAppComponent = sharedAppComponent;
    }

    @Override
    public TraviPayService get() {
      return Preconditions.checkNotNull(
          sharedAppComponent.provideTraviPayService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
