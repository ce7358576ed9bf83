/*
 * Supplies ListScreenPresenter instances for injection. get() builds one with the no-argument
 * constructor, then runs the members injector so the MapScreenPresenter field is set before the
 * presenter is returned. Each get() call creates a new presenter, and create wraps a given
 * injector.
 */
package com.talvabex.charge.map.list;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ListScreenPresenter_Factory implements Factory<ListScreenPresenter> {
  private final MembersInjector<ListScreenPresenter> listScreenPresenterMembersInjector;

  public ListScreenPresenter_Factory(
      MembersInjector<ListScreenPresenter> listScreenPresenterMembersInjector) {
    this.listScreenPresenterMembersInjector = listScreenPresenterMembersInjector;
  }

  @Override
  public ListScreenPresenter get() {
    return MembersInjectors.injectMembers(
        listScreenPresenterMembersInjector, new ListScreenPresenter());
  }

  public static Factory<ListScreenPresenter> create(
      MembersInjector<ListScreenPresenter> listScreenPresenterMembersInjector) {
    return new ListScreenPresenter_Factory(listScreenPresenterMembersInjector);
  }
}
