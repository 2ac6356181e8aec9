/*
 * Shared base for the Robolectric tests: it resets Picasso's singleton after every test and polls
 * a condition while pumping the main looper.
 */
package com.elvitro.music;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;

/**
 * Robolectric creates the manifest's Application anew for every test, in one process, while
 * Android creates it once; the Picasso singleton it sets up is cleared after each test.
 */
public abstract class AppTestBase {
    @After
    public void clearPicassoSingleton() throws Exception {
        // The static field is set to null by reflection, with null as the target, so the next test
        // does not get an instance built on the previous application.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Runs the main looper while background work (downloads, calls) posts to it, 10 s at most. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10 000 ms of wall time. Each pass idles the main looper and then sleeps
        // 10 ms so background threads can post.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition is still false when the deadline passes.
        assertTrue(done.getAsBoolean());
    }
}
