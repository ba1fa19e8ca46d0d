package com.lanvelor.recorder;

import android.os.Looper;

import java.util.concurrent.Callable;

import server.Server;
import tutu.ApiClient;
import tutu.PrefStore;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the backend stand-in on a free loopback port with the app pointed at it, and a
 * wait that runs the main looper while background work finishes.
 */
public final class Backend {
    private Backend() {
    }

    public static Server start() throws Exception {
        Server server = Server.start(0);
        PrefStore.putString(ApiClient.BASE_URL_KEY, "http://localhost:" + server.port());
        return server;
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        await(condition, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    /** Runs {@code step} (a turn of the main looper) until the condition holds (10 s max). */
    public static void await(Callable<Boolean> condition, Runnable step) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            step.run();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
