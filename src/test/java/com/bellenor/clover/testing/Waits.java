package com.bellenor.clover.testing;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Runs the main looper until a condition holds, for answers that arrive from the network.
 */
public final class Waits {

    private Waits() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall-clock time, not looper time; a condition already true returns at
        // once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The sleep lets network threads answer; idling then runs what they posted to the main
            // thread.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
