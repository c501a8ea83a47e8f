/*
 * Test helper that starts one shared stub TranslateServer and points the translate and dictionary
 * host properties at it. It also tears down activities and flushes the main looper, and it polls
 * for asynchronous results. Static state is shared across all tests in the JVM.
 */
package com.brinedor.translate.cn;

import android.os.Looper;

import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import translateservice.TranslateServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Points Api's hosts at the service replacement in stubs/, started once on a free loopback port,
 * and waits for OkHttp's answers while running the main looper.
 */
public final class TestService {

    private static TranslateServer server;
    /**
     * Zero until the first start; afterwards it keeps the port the server reported, even across
     * stop().
     */
    private static int port;

    private TestService() {
    }

    public static synchronized void start() throws IOException {
        if (server == null) {
            // The first call passes port 0 and then records the port the server actually uses. A
            // later restart passes that same port again, so the host properties set earlier still
            // match.
            server = new TranslateServer(port, Paths.get("stubs", "server"));
            port = server.getPort();
            String host = "http://127.0.0.1:" + port;
            System.setProperty("translate.host", host);
            System.setProperty("dictionary.host", host);
        }
    }

    /** The replacement stops answering: requests fail until start() is called again. */
    public static synchronized void stop() {
        // Must follow start(). Clearing server lets the next start() create a new one.
        server.stop();
        server = null;
    }

    /**
     * Stops and destroys the activity, then delivers the events that EventBus queued for it: one
     * left in the main looper when a test ends would hold back EventBus's main-thread events for good.
     */
    public static void destroy(ActivityController<?> controller) {
        // A null controller is allowed for tests that failed before building their activity.
        if (controller != null)
            controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 10 ms, for up to 10 seconds. Idling the main looper first lets callbacks posted
     * to the main thread run before each check. The condition is tested before the deadline, so a
     * result arriving on the last pass still counts.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            Thread.sleep(10);
        }
    }
}
