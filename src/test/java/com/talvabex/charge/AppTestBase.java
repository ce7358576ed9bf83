package com.talvabex.charge;

import com.talvabex.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Runs the real MyApplication against the replacement server, which each sandbox starts once;
 * AppTestRunner points the app at it.
 * Robolectric keeps static fields between tests, so the app's singletons are dropped before each.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {
    protected static final ReplacementServer server = startServer();

    private static ReplacementServer startServer() {
        ReplacementServer server = new ReplacementServer();
        try {
            server.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    @Before
    public void dropSingletons() throws Exception {
        resetStatic("com.talvabex.charge.providers.ProvidersManager", "providersManager");
        resetStatic("com.talvabex.charge.PrefManager", "instance");
    }

    /**
     * ButterKnife re-enables clicks through a message on the main looper; one left unrun would
     * swallow the next test's first click.
     */
    @After
    public void runPendingMainLooperWork() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds; the app's server calls run on background threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void resetStatic(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }
}
