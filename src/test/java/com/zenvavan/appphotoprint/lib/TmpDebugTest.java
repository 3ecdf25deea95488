package com.zenvavan.appphotoprint.lib;
import android.content.Context;
import com.zenvavan.appphotoprint.AppTestSupport;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.util.NetworkHelper;
import com.zenvavan.appphotoprint.util.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.util.*;
@RunWith(RobolectricTestRunner.class)
public class TmpDebugTest {
    @Test public void t() {
        AppTestSupport.server();
        Map<String,String> m = new HashMap<>(); m.put("username","member01"); m.put("password","pass1234"); m.put("ack","x");
        System.out.println("LOGIN " + NetworkHelper.getLogin(WebConfig.URL_LOGIN, m));
        System.out.println("JAR " + NetworkHelper.msCookieManager.getCookieStore().getCookies());
        Map<String,String> p = new HashMap<>(); p.put("RegistrationId","abc");
        System.out.println("PUSH " + WebConfig.URL_UPDATE_NOTIFI_INFO + " -> " + NetworkHelper.updateNotifiInfo(WebConfig.URL_UPDATE_NOTIFI_INFO, p));
        Context app = RuntimeEnvironment.getApplication();
        PreferencesUtil.setUpdateNotifiInfo(app, "xyz");
        System.out.println("PREF " + PreferencesUtil.getUpdateNotifiInfo(app));
    }
}
