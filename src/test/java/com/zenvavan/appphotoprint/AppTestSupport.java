package com.zenvavan.appphotoprint;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Shared test support: the replacement shop server, and waiting for background work. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the replacement shop server once per JVM (port from System property shop.server); returns its base. */
    public static String server() {
        return shopserver.ShopServer.ensureStarted();
    }

    /** Idles the main looper, sleeping between tries, until cond holds; fails after 20 s. */
    public static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 20 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
