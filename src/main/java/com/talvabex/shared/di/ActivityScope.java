package com.talvabex.shared.di;

import java.lang.annotation.Retention;

import javax.inject.Scope;

import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * One instance per activity.
 */
@Scope
@Retention(RUNTIME)
public @interface ActivityScope {
}
