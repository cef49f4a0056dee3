package com.talnovex.milo.milo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper, a frame at a time, until an answer from the backend shows, for ten
 * seconds at most. A frame clears what a window waits for before its messages run.
 */
final class Waiting {
    private Waiting() {
    }

    static void until(BooleanSupplier condition) {
        // The deadline is in wall-clock time, not looper time. Each round first runs 16 ms of
        // looper time, so a condition that is already true still costs one frame. The 10 ms real
        // sleep lets threads outside the looper make progress.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("no answer within ten seconds");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
