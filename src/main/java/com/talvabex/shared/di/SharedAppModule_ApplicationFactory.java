/*
 * Factory that returns the Application given to a SharedAppModule's constructor. get throws a
 * NullPointerException with the shown message if that value is null, while proxyApplication
 * returns it unchecked. create wraps a module in a new factory.
 */
package com.talvabex.shared.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedAppModule_ApplicationFactory
        implements Factory<Application> {
    private final SharedAppModule module;

    public SharedAppModule_ApplicationFactory(SharedAppModule module) {
        this.module = module;
    }

    @Override
    public Application get() {
        return Preconditions.checkNotNull(
                module.application(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Application> create(SharedAppModule module) {
        return new SharedAppModule_ApplicationFactory(module);
    }

    /** Proxies {@link SharedAppModule#application()}. */
    public static Application proxyApplication(SharedAppModule instance) {
        return instance.application();
    }
}
