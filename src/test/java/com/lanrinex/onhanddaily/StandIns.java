package com.lanrinex.onhanddaily;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import standin.ads.AdServer;
import standin.backend.BackendServer;

/**
 * Starts the stand-in backend and ad server once per JVM and points the app at them (the
 * settings RetrofitClient and ADManager read), and waits for work that crosses threads.
 */
public final class StandIns {
    public static BackendServer backend;
    public static AdServer ads;

    private StandIns() {
    }

    public static synchronized void start() {
        if (backend == null) {
            backend = BackendServer.start(0);
            ads = AdServer.start(0);
        }
        System.setProperty("onhanddaily.api.url", backend.url());
        System.setProperty("onhanddaily.ad.url", ads.url());
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
