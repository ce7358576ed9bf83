/*
 * Wraps the module's session-manager method in a Dagger Factory so the object graph can build a
 * SessionManager on demand. Each get() pulls an Application and a TraviPayService from their
 * providers at call time and passes them to the module. A null result is rejected. The static
 * proxy calls the same module method with ready-made arguments, skipping both the providers and
 * the null check.
 */
package com.talvabex.shared.di;

import android.app.Application;

import com.talvabex.shared.profile.SessionManager;
import com.talvabex.shared.ws.TraviPayService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedAppModule_ProvideSessionManagerFactory implements Factory<SessionManager> {
  private final SharedAppModule module;
  private final Provider<Application> applicationProvider;
  private final Provider<TraviPayService> serviceProvider;

  public SharedAppModule_ProvideSessionManagerFactory(SharedAppModule module,
      Provider<Application> applicationProvider, Provider<TraviPayService> serviceProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override 
  public SessionManager get() {  
    // If the module returns null, Preconditions throws NullPointerException with this message, so
    // a null never reaches the injection site.
    return Preconditions.checkNotNull(
        module.provideSessionManager(applicationProvider.get(), serviceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the three references; no provider is queried until get() runs.
   */
  public static Factory<SessionManager> create(SharedAppModule module,
      Provider<Application> applicationProvider, Provider<TraviPayService> serviceProvider) {  
    return new SharedAppModule_ProvideSessionManagerFactory(module, applicationProvider, serviceProvider);
  }

  public static SessionManager proxyProvideSessionManager(SharedAppModule instance,
      Application application, TraviPayService service) {  
    return instance.provideSessionManager(application, service);
  }
}
