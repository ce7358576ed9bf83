/*
 * Factory that supplies BaseActivity by calling providesBaseActivity on the module it holds. It
 * rejects a null result with a NullPointerException carrying the shown message. create builds a
 * factory for a module, while proxyProvidesBaseActivity calls the module method directly without
 * the null check.
 */
package com.talvabex.shared.di;

import com.talvabex.shared.BaseActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseActivityModule_ProvidesBaseActivityFactory
        implements Factory<BaseActivity> {
    private final BaseActivityModule module;

    public BaseActivityModule_ProvidesBaseActivityFactory(BaseActivityModule module) {
        this.module = module;
    }

    @Override
    public BaseActivity get() {
        return Preconditions.checkNotNull(
                module.providesBaseActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BaseActivity> create(BaseActivityModule module) {
        return new BaseActivityModule_ProvidesBaseActivityFactory(module);
    }

    /** Proxies {@link BaseActivityModule#providesBaseActivity()}. */
    public static BaseActivity proxyProvidesBaseActivity(BaseActivityModule instance) {
        return instance.providesBaseActivity();
    }
}
