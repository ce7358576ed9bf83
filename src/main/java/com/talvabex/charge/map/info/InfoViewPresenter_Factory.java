/*
 * Supplies a new InfoViewPresenter on each get call. It builds the presenter with the
 * package-private constructor and then fills its injected fields through the members injector
 * given at construction; create is a static shortcut for that constructor.
 */
package com.talvabex.charge.map.info;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class InfoViewPresenter_Factory implements Factory<InfoViewPresenter> {
  private final MembersInjector<InfoViewPresenter> infoViewPresenterMembersInjector;

  public InfoViewPresenter_Factory(
      MembersInjector<InfoViewPresenter> infoViewPresenterMembersInjector) {
    this.infoViewPresenterMembersInjector = infoViewPresenterMembersInjector;
  }

  @Override
  public InfoViewPresenter get() {
    return MembersInjectors.injectMembers(
        infoViewPresenterMembersInjector, new InfoViewPresenter());
  }

  public static Factory<InfoViewPresenter> create(
      MembersInjector<InfoViewPresenter> infoViewPresenterMembersInjector) {
    return new InfoViewPresenter_Factory(infoViewPresenterMembersInjector);
  }
}
