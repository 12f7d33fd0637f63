package com.bradetia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bradetia.server.BackendServer;

import java.util.concurrent.Callable;

/** Starts one backend replacement for the test JVM and points the app at it; waits for Volley's replies. */
public final class TestBackend {
    public static final BackendServer SERVER = start();

    private static BackendServer start() {
        try {
            BackendServer server = BackendServer.start(0, BackendServer.defaultDataFile());
            System.setProperty("bradetia.server", server.baseUrl());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private TestBackend() {
    }

    /**
     * Idles the main looper until the backend has been quiet for a while, so that replies to calls
     * a test left open reach that test's screens and not the next test's.
     */
    static void settle() {
        long end = System.currentTimeMillis() + 5000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = SERVER.busy() ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (Volley answers from its own threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for the app", condition.call());
    }
}
