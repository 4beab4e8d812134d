/*
 * Polls a condition every 20 ms for up to 10 seconds, idling the Robolectric main looper between
 * checks so callbacks posted there can run; when time runs out it throws AssertionError.
 */
package com.midedex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until done holds (Retrofit answers there; OkHttp 2 on its own threads). */
public final class Await {
    public static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
