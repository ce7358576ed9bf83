/*
 * Builds a new HudPresenter on every get() and runs it through the members injector before
 * returning it.
 */
package com.talvabex.charge.map.ui;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HudPresenter_Factory implements Factory<HudPresenter> {
  private final MembersInjector<HudPresenter> hudPresenterMembersInjector;

  public HudPresenter_Factory(MembersInjector<HudPresenter> hudPresenterMembersInjector) {
    this.hudPresenterMembersInjector = hudPresenterMembersInjector;
  }

  @Override
  public HudPresenter get() {
    return MembersInjectors.injectMembers(hudPresenterMembersInjector, new HudPresenter());
  }

  /**
   * Each factory holds the injector it was created with and applies it to every presenter it
   * makes.
   */
  public static Factory<HudPresenter> create(MembersInjector<HudPresenter> hudPresenterMembersInjector) {
    return new HudPresenter_Factory(hudPresenterMembersInjector);
  }
}
