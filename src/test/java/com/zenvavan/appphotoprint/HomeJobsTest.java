/*
 * Robolectric tests that start the app's screens against the shop server and check the home flow.
 * They cover the intro pager and start button, the deep link that opens the member tab, the event
 * invitation under a shadowed clock, the product detail with its back-key handling, the links that
 * start a browser, and the push id sent to the server. Most tests go through home(), which brings
 * up the server before building MainActivity. Each browser link is checked twice: the started
 * intent must carry the URL, and a real HTTP request to that URL must return a non-empty 200 page.
 */
package com.zenvavan.appphotoprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gcm.GCMRegistrar;
import com.zenvavan.appphotoprint.activity.LoginActivity;
import com.zenvavan.appphotoprint.activity.MainActivity;
import com.zenvavan.appphotoprint.activity.MemberRegister;
import com.zenvavan.appphotoprint.activity.PreviewActivity;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.fragment.MemberFragment;
import com.zenvavan.appphotoprint.fragment.ProductFragment;
import com.zenvavan.appphotoprint.gcm.AppGCM;
import com.zenvavan.appphotoprint.util.DateTimeUtil;
import com.zenvavan.appphotoprint.util.JsonParserUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;
import com.zenvavan.appphotoprint.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

/** Jobs 1 (intro, start, event dialog, deposit link), 4 (product detail), 8 (links) and 26 (push id) against the shop server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Application context shared by the tests for preferences, the package manager and the push
     * registrar.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Calls AppTestSupport.server() before the build, so MainActivity has a server to reach as it
     * starts up. Each call builds a new activity through create, start and resume, so one test can
     * call it again to see a fresh start with changed preferences.
     */
    private static MainActivity home() {
        AppTestSupport.server();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void job1IntroPagerStartButtonAndDepositLinkToTheMemberTab() {
        MainActivity main = home();
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // today is outside the event window
        ViewPager intro = main.findViewById(R.id.viewpager_introduction);
        // The intro pager holds four pages; index 3, used below, is the last one.
        assertEquals(4, intro.getAdapter().getCount());
        intro.setCurrentItem(3);
        // Idling for a second lets the page change, and any delayed work it posts, run before the
        // title is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("一分鐘搞定你的證件照", ((TextView) main.findViewById(R.id.text_introduction_title)).getText().toString());

        main.findViewById(R.id.btn_start).performClick();
        assertTrue(main.getCurrentFragment() instanceof ProductFragment);

        // A deep link with the deposit scheme and the BROWSABLE category, as a browser would send
        // it. Resolving it first proves that the manifest's intent filter routes it to
        // MainActivity, not only that MainActivity handles it when started directly.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gainhowphotoprint.deposit://done")).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MainActivity linked = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        assertTrue(linked.getCurrentFragment() instanceof MemberFragment);
        // isVisible needs the fragment to be added and shown, so the member tab must be on screen,
        // not merely selected.
        assertTrue(linked.getCurrentFragment().isVisible());
    }

    /** The clock on the second day of the event window of ServerConfig. */
    @Implements(DateTimeUtil.class)
    public static class EventDayClock {
        /**
         * Robolectric calls this instead of DateTimeUtil.getNowDateTime in tests that list this
         * shadow. It formats one fixed instant with the caller's pattern, so the app sees the same
         * time on every run.
         */
        @Implementation
        public static String getNowDateTime(String format) {
            return new SimpleDateFormat(format).format(new GregorianCalendar(2018, 9, 21, 12, 0).getTime());
        }
    }

    /**
     * Only this test swaps in EventDayClock, so here the invite dialog appears at start-up.
     */
    @Test
    @Config(shadows = EventDayClock.class)
    public void eventDialogInsideTheWindowLeadsToTheMemberTabUntilBothEventsAreJoined() {
        MainActivity main = home();
        AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("星辰20週年慶活動", shadowOf(invite).getTitle().toString());
        invite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() runs whatever the positive-button click posted to the main looper before the
        // fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentFragment() instanceof MemberFragment);

        // getShownDialogs counts every dialog shown since the test began, across all home() calls,
        // so the counts below are running totals: 1 from the first start, then 2 after the restart
        // with one event joined.
        PreferencesUtil.setGhParty1(app, 1);
        home();
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size()); // one event still open: asked again
        PreferencesUtil.setGhParty2(app, 1);
        home();
        // Still 2 after both flags are set, so this third start showed no invite.
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void job4ProductDetailShowsPicturesNameAndPriceThenStartsThePrintScreen() {
        MainActivity main = home();
        main.findViewById(R.id.rl_product_view).performClick();
        ListView list = main.findViewById(R.id.listview_product);
        // The product list is filled from the server asynchronously; the test waits for all six
        // entries before clicking.
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        // getView builds a fresh row for position 1 to hand to performItemClick, which calls the
        // list's item-click listener with position 1 and id 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, main.findViewById(R.id.view_product_detail).getVisibility());
        assertEquals("4x6 相片", ((TextView) main.findViewById(R.id.view_product_detail).findViewById(R.id.text_product_name)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.text_product_detail)).getText().toString().contains("每張 5 元"));
        // The detail pager holds one picture page for this product.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager_product_detail)).getAdapter().getCount());

        main.findViewById(R.id.btn_product_detail_start).performClick();
        // The print screen is started for a result, so it is read with
        // getNextStartedActivityForResult; page_default carries the product's page name.
        Intent print = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PreviewActivity.class.getName(), print.getComponent().getClassName());
        assertEquals("photography4x6_app", print.getStringExtra("page_default"));

        // back closes the detail first; then it takes a second press to leave
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_product_view).getVisibility());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second back press stays on the screen and shows the press-again toast; only the
        // third press, which follows it, finishes the activity.
        assertEquals("再按一次返回鍵退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void job8ForgotPasswordTermsAndMemberLinksOpenTheBrowser() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.text_query_password).performClick();
        // The forgot-password text starts a browser intent for WebConfig.URL_QUERY_PWD, and that
        // page must also be served.
        assertBrowserOpens(shadowOf(login).getNextStartedActivity(), WebConfig.URL_QUERY_PWD);

        MemberRegister register = Robolectric.buildActivity(MemberRegister.class).setup().get();
        TextView terms = register.findViewById(R.id.text_provision);
        // The terms text holds clickable URLSpans. Each span's intent is consumed right after its
        // click, so every started intent is matched to the span that started it.
        URLSpan[] spans = ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class);
        Set<String> opened = new HashSet<>();
        for (URLSpan span : spans) {
            span.onClick(terms);
            assertBrowserOpens(shadowOf(register).getNextStartedActivity(), span.getURL());
            opened.add(span.getURL());
        }
        // Comparing sets checks that the spans together cover exactly the two terms URLs; Set.of
        // would throw if the two WebConfig constants were equal.
        assertEquals(Set.of(WebConfig.URL_PROVISION1, WebConfig.URL_PROVISION2), opened);

        MainActivity main = home();
        main.findViewById(R.id.rl_member_view).performClick();
        int[] links = {R.id.ll_link1, R.id.ll_link2, R.id.ll_link3, R.id.ll_link4, R.id.ll_link5};
        // A null entry marks the link whose target has no WebConfig constant. Its intent is
        // compared with a fixed page address only, and no HTTP fetch is made for it.
        String[] urls = {WebConfig.ZENVAVAN_LINK1, WebConfig.ZENVAVAN_LINK2, null, WebConfig.ZENVAVAN_LINK4, WebConfig.ZENVAVAN_LINK5};
        for (int i = 0; i < links.length; i++) {
            main.findViewById(links[i]).performClick();
            Intent browser = shadowOf(main).getNextStartedActivity();
            if (urls[i] == null) {
                assertEquals("https://www.facebook.com/sample.page.example/", browser.getDataString());
            } else {
                assertBrowserOpens(browser, urls[i]);
            }
        }
    }

    /** A browser intent for the url, whose page the shop server serves. */
    private static void assertBrowserOpens(Intent intent, String url) throws Exception {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        // openConnection and getResponseCode make a real request, so every URL passed here must be
        // served by the running shop server.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            // A 200 reply with an empty body still fails.
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void job26PushIdFromTheStartReachesTheServerWithTheLogin() {
        home();
        // The registration id is stored during MainActivity's start-up and must be non-empty
        // before the login.
        String id = GCMRegistrar.getRegistrationId(app);
        assertFalse(id.isEmpty());
        AppTestSupport.logIn("member01", "pass1234");
        // NetworkHelper.msCookieManager holds the session cookie set by logIn, so this GET reads
        // the notification info kept for this member. Its RegistrationId tag must match the id
        // registered at start.
        String kept = NetworkHelper.get(WebConfig.URL_UPDATE_NOTIFI_INFO, NetworkHelper.msCookieManager);
        assertEquals(id, JsonParserUtil.getTagData(kept, "RegistrationId"));
    }

    @Test
    public void pushIdIsKeptOnlyWhenTheServerTookIt() {
        AppTestSupport.server();
        // Replacing the shared static cookie manager drops any session cookie left by earlier
        // calls in this process.
        NetworkHelper.msCookieManager = new CookieManager(); // no session: the server refuses the id
        // The id is sent directly through AppGCM with a made-up value, without starting
        // MainActivity.
        AppGCM.sendRegistrationIdToBackend(app, "device-without-session");
        // The preference is left empty, so the refused id is not kept locally.
        assertEquals("", PreferencesUtil.getUpdateNotifiInfo(app));
    }
}
