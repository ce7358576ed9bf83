package com.talvabex.charge;

import com.talvabex.server.ReplacementServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Runs the real MyApplication against the replacement server, which one JVM starts once.
 * Robolectric keeps static fields between tests, so the app's singletons are dropped before each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final ReplacementServer server = startServer();

    private static ReplacementServer startServer() {
        ReplacementServer server = new ReplacementServer();
        try {
            server.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("charge.serviceUrl", server.url());
        return server;
    }

    @Before
    public void dropSingletons() throws Exception {
        resetStatic("com.talvabex.charge.providers.ProvidersManager", "providersManager");
        resetStatic("com.talvabex.charge.PrefManager", "instance");
    }

    private static void resetStatic(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }
}
