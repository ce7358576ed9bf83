package com.talvabex.charge;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Points the app at the replacement server before Robolectric creates MyApplication, which reads
 * the setting in onCreate: it picks the server's port once per JVM.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static final String PORT = "charge.serverPort";

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (AppTestRunner.class) {
            if (System.getProperty(PORT) == null) {
                try (ServerSocket socket = new ServerSocket(0)) {
                    System.setProperty(PORT, String.valueOf(socket.getLocalPort()));
                } catch (IOException e) {
                    throw new InitializationError(e);
                }
                System.setProperty("charge.serviceUrl", "http://127.0.0.1:" + System.getProperty(PORT) + "/");
            }
        }
    }
}
