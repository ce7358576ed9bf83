/*
 * Factory that returns the ActivationSetup held by a SharedAppModule. get throws a
 * NullPointerException with the shown message if the module returns null, which happens when the
 * module was built with a null setup. proxyActivationSetup reads the same value without that
 * check.
 */
package com.talvabex.shared.di;

import com.talvabex.shared.activation.ActivationSetup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for methods annotated with {@link Provides @Provides}.
 */
public final class SharedAppModule_ActivationSetupFactory
        implements Factory<ActivationSetup> {
    private final SharedAppModule module;

    public SharedAppModule_ActivationSetupFactory(SharedAppModule module) {
        this.module = module;
    }

    @Override
    public ActivationSetup get() {
        return Preconditions.checkNotNull(
                module.activationSetup(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ActivationSetup> create(SharedAppModule module) {
        return new SharedAppModule_ActivationSetupFactory(module);
    }

    /** Proxies {@link SharedAppModule#activationSetup()}. */
    public static ActivationSetup proxyActivationSetup(SharedAppModule instance) {
        return instance.activationSetup();
    }
}
