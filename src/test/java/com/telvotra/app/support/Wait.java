package com.telvotra.app.support;

import static org.junit.Assert.fail;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Runs the main looper (and its clock) while the app's background calls to the stand-in server finish. */
public final class Wait {
    private Wait() {
    }

    public static void until(String what, Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 15_000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                Thread.sleep(20);
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
