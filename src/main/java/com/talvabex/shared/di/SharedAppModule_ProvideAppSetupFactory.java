/*
 * Factory that returns the AppSetup passed to a SharedAppModule, by calling provideAppSetup. get
 * throws a NullPointerException with the shown message when that value is null.
 * proxyProvideAppSetup returns it without checking, and create wraps a module in a new factory.
 */
package com.talvabex.shared.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for methods annotated with {@link Provides @Provides}.
 */
public final class SharedAppModule_ProvideAppSetupFactory
        implements Factory<AppSetup> {
    private final SharedAppModule module;

    public SharedAppModule_ProvideAppSetupFactory(SharedAppModule module) {
        this.module = module;
    }

    @Override
    public AppSetup get() {
        return Preconditions.checkNotNull(
                module.provideAppSetup(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppSetup> create(SharedAppModule module) {
        return new SharedAppModule_ProvideAppSetupFactory(module);
    }

    /** Proxies {@link SharedAppModule#provideAppSetup()}. */
    public static AppSetup proxyProvideAppSetup(SharedAppModule instance) {
        return instance.provideAppSetup();
    }
}
