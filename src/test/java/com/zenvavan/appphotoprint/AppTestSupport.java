package com.zenvavan.appphotoprint;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvavan.appphotoprint.bean.LoginBean;
import com.zenvavan.appphotoprint.callback.LoginTaskComplete;
import com.zenvavan.appphotoprint.thread.LoginAsyncTask;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Shared test support: the replacement shop server, and waiting for background work. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the replacement shop server once per JVM (port from System property shop.server); returns its base. */
    public static String server() {
        return shopserver.ShopServer.ensureStarted();
    }

    /** Signs the member in on the shop server through the app's login task (as the login screen does). */
    public static void logIn(String user, String password) {
        server();
        boolean[] in = {false};
        new LoginAsyncTask(RuntimeEnvironment.getApplication(), new LoginTaskComplete() {
            public void onLoginSuccess(LoginBean loginBean) { in[0] = true; }
            public void onLoginFail(String msg) { throw new AssertionError(msg); }
        }, user, password, null).execute();
        waitUntil(() -> in[0]);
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
