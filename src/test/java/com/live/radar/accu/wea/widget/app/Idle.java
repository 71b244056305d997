package com.live.radar.accu.wea.widget.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper (its clock 100 ms a step) while background threads work, until a condition
 * holds or 10 s have passed.
 */
public class Idle {

    public static boolean until(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
