/*
 * Adapts the module's SystemTimeFormat method to Dagger's Factory interface. get() fetches the
 * Application from its provider at call time, hands it to the module and rejects a null result.
 * The static proxy calls the module directly with an Application already in hand.
 */
package com.talvabex.shared.di;

import android.app.Application;

import com.talvabex.shared.utils.SystemTimeFormat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedAppModule_ProvideSystemTimeFormatFactory implements Factory<SystemTimeFormat> {
  private final SharedAppModule module;
  private final Provider<Application> applicationProvider;

  public SharedAppModule_ProvideSystemTimeFormatFactory(SharedAppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override 
  public SystemTimeFormat get() {  
    // A null return becomes a NullPointerException carrying this message, not a null injection.
    return Preconditions.checkNotNull(
        module.provideSystemTimeFormat(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SystemTimeFormat> create(SharedAppModule module,
      Provider<Application> applicationProvider) {  
    return new SharedAppModule_ProvideSystemTimeFormatFactory(module, applicationProvider);
  }

  /**
   * Unlike get(), this path performs no null check on the module's result.
   */
  public static SystemTimeFormat proxyProvideSystemTimeFormat(SharedAppModule instance,
      Application application) {  
    return instance.provideSystemTimeFormat(application);
  }
}
