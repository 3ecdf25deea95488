package com.zenvavan.appphotoprint;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvavan.appphotoprint.activity.OrderRecord;

import com.zenvavan.appphotoprint.bean.LoginBean;
import com.zenvavan.appphotoprint.callback.LoginTaskComplete;
import com.zenvavan.appphotoprint.thread.LoginAsyncTask;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Shared test support: the replacement shop server, waiting for background work, reading and filling views. */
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

    /** Waits for the order record's list from the server, then taps the row of the given order; returns that row. */
    public static View openOrder(OrderRecord record, String orderId) {
        ListView list = record.findViewById(R.id.listview_order);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (orderId.equals(((TextView) row.findViewById(R.id.text_order_id)).getText().toString())) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return row;
            }
        }
        throw new AssertionError("order " + orderId + " not listed");
    }

    /** The web engine's part when a page leads to url: it asks the client first and loads the link itself only if the
     *  client leaves it to the engine; each load runs the client's callbacks. */
    public static void followLink(WebView web, String url) {
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) {
            web.loadUrl(url);
        }
        shadowOf(Looper.getMainLooper()).idle();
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

    /** The text a TextView (or EditText) shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into a field. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Selects a spinner's position and lets its listener run. */
    public static void select(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
