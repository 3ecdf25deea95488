/*
 * Drives the account screens under Robolectric against the shop server that AppTestSupport starts.
 * Each test builds an activity, fills and clicks its views, then polls with waitUntil until a
 * toast, dialog, finish or view change shows that the background work is done. Results are checked
 * three ways: the activity's result code, the member row in the app's local DB, and
 * NetworkHelper's static cookie managers, which carry the session between screens.
 */
package com.zenvavan.appphotoprint;

import static com.zenvavan.appphotoprint.AppTestSupport.text;
import static com.zenvavan.appphotoprint.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvavan.appphotoprint.activity.LoginActivity;
import com.zenvavan.appphotoprint.activity.MainActivity;
import com.zenvavan.appphotoprint.activity.MemberRegister;
import com.zenvavan.appphotoprint.lib.DB;
import com.zenvavan.appphotoprint.util.NetworkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.zip.InflaterInputStream;

/** Jobs 5, 7 and 9 (log in, register, member tab and log out) through the app's screens against the shop server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Both attempts run on the same screen. The failed one must leave no member row, and only the
     * second one finishes the activity with RESULT_OK.
     */
    @Test
    public void wrongPasswordShowsTheServersFailureThenTheRightOneLogsIn() {
        AppTestSupport.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(login, "member01", "wrong-pass");
        // The answer arrives after background work, so the toast is awaited. Its text is the
        // server's failure code and message as the app shows them.
        AppTestSupport.waitUntil(() -> "錯誤代碼:1 登入失敗".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, memberCount(login));

        signIn(login, "member01", "pass1234");
        AppTestSupport.waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("member01", memberName(login));
        assertTrue(NetworkHelper.msCookieManager.getCookieStore().getCookies().size() > 0);
    }

    private static void signIn(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.edit_account)).setText(account);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_member_sign_in).performClick();
    }

    /** Fills the sign-up form of a new member (the captcha read from its image) and sends it; waits for the dialog it answers with. */
    private static MemberRegister register(String user) throws Exception {
        String base = AppTestSupport.server();
        MemberRegister register = Robolectric.buildActivity(MemberRegister.class).setup().get();
        AppTestSupport.waitUntil(() -> register.getIvCaptchaView().getDrawable() != null); // its own captcha session, not a stale one
        type(register, R.id.edit_username, user);
        type(register, R.id.edit_password, "secret12");
        type(register, R.id.edit_confirm_password, "secret12");
        type(register, R.id.edit_cellphone, "0912345678");
        type(register, R.id.edit_email, "new@example.com");
        // This must come after the wait at the top, because readCaptcha takes the first cookie of
        // the captcha view's cookie manager, and get(0) throws IndexOutOfBoundsException on an
        // empty store.
        type(register, R.id.edit_validation_code, readCaptcha(base));
        register.findViewById(R.id.checkbox_agree_policy).performClick();
        register.findViewById(R.id.btn_send_register).performClick();
        // Sign-up answers with a dialog on success and on failure alike, and callers tell the two
        // apart by its title.
        AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return register;
    }

    @Test
    public void registerWithTheCaptchaThenTheNewMemberIsLoggedIn() throws Exception {
        // nanoTime mod 1,000,000 is padded to six digits; for example, 123456789012 gives
        // new789012. This keeps a rerun unlikely to register a name the server already has.
        String user = String.format("new%06d", System.nanoTime() % 1_000_000);
        MemberRegister register = register(user);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("恭喜您已成為晨光會員。", shadowOf(done).getTitle().toString());
        // The new member is already logged in and stored locally while the dialog is still open.
        assertEquals(user, memberName(register));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
    }

    @Test
    public void failedLoginAfterSignUpIsShownAndTheFormCanBeSentAgain() throws Exception {
        // The finally block clears the property because System properties are shared by every test
        // in this JVM.
        System.setProperty("shop.refuseLogin", "true");
        try {
            MemberRegister register = register(String.format("new%06d", System.nanoTime() % 1_000_000));
            assertEquals("錯誤代碼:1 登入失敗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            assertTrue(register.findViewById(R.id.btn_send_register).isEnabled());
            assertEquals(View.GONE, register.getPbLoadview().getVisibility());
        } finally {
            System.clearProperty("shop.refuseLogin");
        }
    }

    /** Reads the code as a person would: the captcha of the app's captcha session (a fresh one), its 3x5 digits. */
    private static String readCaptcha(String base) throws Exception {
        // Sends the captcha view's session cookie so that the server answers for that session.
        HttpURLConnection conn = (HttpURLConnection) new URL(base + "api/captcha").openConnection();
        conn.setRequestProperty("Cookie", NetworkHelper.msCookieManagerCaptchaView.getCookieStore().getCookies().get(0).toString());
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        int width;
        try (InputStream in = conn.getInputStream()) {
            ByteBuffer png = ByteBuffer.wrap(in.readAllBytes());
            // Skips the 8-byte PNG signature. The width is read at absolute offset 16, the first
            // IHDR field (8 signature + 4 length + 4 type).
            png.position(8);
            width = png.getInt(16);
            // Walks each chunk (length, type, data, CRC) and joins the data of all IDAT chunks,
            // which together make one zlib stream.
            while (png.remaining() > 8) {
                int length = png.getInt();
                byte[] type = new byte[4];
                png.get(type);
                byte[] data = new byte[length];
                png.get(data);
                png.getInt();
                if (new String(type, "US-ASCII").equals("IDAT")) {
                    idat.write(data);
                }
            }
        }
        // Rows are indexed below as one filter byte plus one byte per pixel, so this reads the
        // image as 8-bit gray with filter 0 on every row.
        byte[] gray = new InflaterInputStream(new java.io.ByteArrayInputStream(idat.toByteArray())).readAllBytes();
        // Entry i is digit i's 3x5 bitmap, row by row, with 1 for a dark cell. indexOf below maps
        // a read bitmap to its digit, or to -1 when none matches.
        String[] digits = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
                "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
        // Four 3-cell digits, three 1-cell gaps and a 1-cell margin on each side make 1+12+3+1 =
        // 17 columns, so each cell is width/17. Rows start at cell 1.
        int cell = width / 17;
        StringBuilder code = new StringBuilder();
        for (int d = 0; d < 4; d++) {
            StringBuilder bits = new StringBuilder();
            for (int y = 0; y < 5; y++) {
                for (int x = 0; x < 3; x++) {
                    // Samples each cell's centre. With width 170 the cell is 10, so digit 1 at x
                    // 0, y 0 gives px 55, py 15 and gray index 15*171+1+55 = 2621.
                    int px = (1 + d * 4 + x) * cell + cell / 2, py = (1 + y) * cell + cell / 2;
                    bits.append((gray[py * (width + 1) + 1 + px] & 0xff) < 0x80 ? '1' : '0');
                }
            }
            code.append(java.util.Arrays.asList(digits).indexOf(bits.toString()));
        }
        return code.toString();
    }

    /**
     * Logs in through the login screen, opens the member tab of a new MainActivity, then checks
     * logout on the client and on the server.
     */
    @Test
    public void memberTabShowsTheMembersInfoAndLogsOut() throws Exception {
        String base = AppTestSupport.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(login, "member01", "pass1234");
        AppTestSupport.waitUntil(login::isFinishing);
        // Keeps the login's cookie manager. Logout replaces NetworkHelper.msCookieManager with
        // another object, which the wait below detects by identity, and this old one still carries
        // the ended session's cookie for the server check.
        CookieManager session = NetworkHelper.msCookieManager;

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_member_view).performClick();
        AppTestSupport.waitUntil(() -> main.findViewById(R.id.ll_online_deposit).getVisibility() == View.VISIBLE);
        assertEquals("會員帳號: member01", text(main, R.id.text_member_id));
        assertEquals("會員類型: 一般會員", text(main, R.id.text_member_type));
        assertEquals("帳戶餘額: $1,200 (未稅)", text(main, R.id.text_member_amount));
        assertEquals(View.GONE, main.findViewById(R.id.view_loading).getVisibility()); // no spinner left over the info

        Button loginOut = main.findViewById(R.id.btn_login_out);
        assertEquals("登出", loginOut.getText().toString());
        loginOut.performClick();
        AppTestSupport.waitUntil(() -> NetworkHelper.msCookieManager != session && "登入".contentEquals(loginOut.getText()));
        assertEquals(0, memberCount(main));
        // the server ended the session: the old cookie no longer names a member
        assertTrue(NetworkHelper.get(base + "api/member", session).contains("請先登入"));
    }

    /**
     * Opens the app's DB for the activity, reads one value and closes the DB in finally, so it is
     * closed even if the read throws.
     */
    private static String memberName(Activity activity) {
        DB db = new DB(activity);
        db.open();
        try {
            return db.getMemberUserName();
        } finally {
            db.close();
        }
    }

    /**
     * Uses the same open, read, close pattern; 0 means no member row is stored.
     */
    private static int memberCount(Activity activity) {
        DB db = new DB(activity);
        db.open();
        try {
            return db.getMemberCount();
        } finally {
            db.close();
        }
    }
}
