/*
 * Dagger module that makes the activity passed to its constructor injectable as BaseActivity in
 * the activity scope, returning that same instance on every request.
 */
package com.talvabex.shared.di;

import com.talvabex.shared.BaseActivity;

import dagger.Provides;

@dagger.Module
public class BaseActivityModule {
    BaseActivity mBaseActivity;

    public BaseActivityModule(BaseActivity baseActivity) {
        this.mBaseActivity = baseActivity;
    }

    @Provides
    @ActivityScope
    BaseActivity providesBaseActivity() {
        return mBaseActivity;
    }
}
