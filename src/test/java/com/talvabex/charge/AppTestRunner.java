package com.talvabex.charge;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Points the app at its sandbox's replacement server before Robolectric creates MyApplication,
 * which reads the setting in onCreate. Each sandbox (one per Robolectric configuration) loads
 * AppTestBase, and with it a server, of its own.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Class<?> base = Class.forName(AppTestBase.class.getName(), true, bootstrappedMethod.getDeclaringClass().getClassLoader());
        Field field = base.getDeclaredField("server");
        field.setAccessible(true);
        Object server = field.get(null);
        System.setProperty("charge.serviceUrl", (String) server.getClass().getMethod("url").invoke(server));
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
