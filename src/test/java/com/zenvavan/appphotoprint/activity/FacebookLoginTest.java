/*
 * Drives the Facebook sign-in flow under Robolectric. Building MainActivity first gets the
 * Facebook SDK initialized. The login button's click is then caught as a FacebookActivity launch,
 * and a hand-built token result is fed back as that activity's answer. The test waits for
 * LoginActivity to finish itself, then checks the result code, the token kept in preferences and
 * the member name stored in the local database.
 */
package com.zenvavan.appphotoprint.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.zenvavan.appphotoprint.AppTestSupport;
import com.zenvavan.appphotoprint.R;
import com.zenvavan.appphotoprint.lib.DB;
import com.zenvavan.appphotoprint.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Facebook sign-in with the served SDK: the token the SDK hands back logs in through the shop server's OAuth login. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    @Test
    public void facebookTokenFromTheLoginButtonLogsInThroughTheShopServer() {
        // Prepared before either activity is built, so the login that follows the Facebook result
        // has a server to answer it.
        AppTestSupport.server();
        // Building MainActivity is what initializes the SDK here; the assertion checks this before
        // LoginActivity relies on it.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(FacebookSdk.isInitialized());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_button).performClick();
        // Robolectric records the launch instead of running FacebookActivity, so its intent can be
        // inspected and answered by hand.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());

        // What FacebookActivity hands back once the member has signed in with Facebook.
        LoginClient.Request request = started.intent.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        // Built from the request's own permissions and the SDK's application id, so the token
        // matches the request it answers.
        AccessToken token = new AccessToken("fb-token-member01", FacebookSdk.getApplicationId(), "10001",
                request.getPermissions(), null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        Intent data = new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
        // Delivers the token result as though FacebookActivity had returned RESULT_OK to the login
        // screen.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, data);

        // The server login is not finished when the result is delivered, so the checks wait until
        // LoginActivity finishes itself.
        AppTestSupport.waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("fb-token-member01", PreferencesUtil.getFBAccessToken(login));
        // The database must be opened before the member name is read and closed afterwards.
        DB db = new DB(login);
        db.open();
        assertEquals("member01", db.getMemberUserName());
        db.close();
    }
}
