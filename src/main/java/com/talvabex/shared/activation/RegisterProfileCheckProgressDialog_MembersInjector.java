/*
 * Fills the sessionManager field of a RegisterProfileCheckProgressDialog from a Provider of
 * SessionManager. A caller builds the injector with the constructor or create, then calls
 * injectMembers on each instance; injectSessionManager does the same single assignment as a static
 * helper. Each call asks the provider anew, so whether instances share one SessionManager depends
 * on the provider's scope.
 */
package com.talvabex.shared.activation;

import com.talvabex.shared.profile.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterProfileCheckProgressDialog_MembersInjector implements MembersInjector<RegisterProfileCheckProgressDialog> {
  private final Provider<SessionManager> sessionManagerProvider;

  public RegisterProfileCheckProgressDialog_MembersInjector(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<RegisterProfileCheckProgressDialog> create(Provider<SessionManager> sessionManagerProvider) {
      return new RegisterProfileCheckProgressDialog_MembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(RegisterProfileCheckProgressDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static void injectSessionManager(RegisterProfileCheckProgressDialog instance, Provider<SessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }
}
