/*
 * Test support around the stub server: a JUnit rule that starts it before each test and stops it
 * after, plus static helpers for Robolectric tests. The rule sets calltaxi.host in before and
 * clears it in after, so a later test run without the rule does not pick up a stale address.
 * forgetFileProviderRoots empties a static cache by reflection, and await polls a condition while
 * letting main-looper work run.
 */
package com.selvelio.calltaxi;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub server on 127.0.0.1 for a test and points the app's host setting at it.
 */
public class StubServerRule extends ExternalResource {
    public final StubServer server = new StubServer();

    @Override
    protected void before() throws Throwable {
        server.start(0);
        System.setProperty("calltaxi.host", server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("calltaxi.host");
    }

    /**
     * FileProvider keeps the roots of the first app it served in a static cache, while Robolectric
     * gives each test a new data folder: forgets them so that sharing works in every test.
     */
    public static void forgetFileProviderRoots() {
        try {
            // If the support library's FileProvider has no field by this name, the lookup throws
            // and the test fails with an AssertionError instead of running against stale roots.
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper until the condition holds
, while background requests finish; fails
     * after ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        // The deadline uses wall-clock time, not the looper's clock, because the requests being
        // waited on run on real background threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs everything already posted to the main looper, where background
            // results arrive; the condition is checked only after that, so a result posted just
            // before the deadline still counts.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                // The short sleep gives background threads time to post between polls, so a met
                // condition is noticed within about 20 ms.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
