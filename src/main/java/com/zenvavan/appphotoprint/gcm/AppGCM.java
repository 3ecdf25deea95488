/*
 * Push registration: the device's registration id with the push service (registering first when there
 * is none), and handing it to the shop server for the member of the current session.
 */
package com.zenvavan.appphotoprint.gcm;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.zenvavan.appphotoprint.config.WebConfig;
import com.zenvavan.appphotoprint.util.JsonParserUtil;
import com.zenvavan.appphotoprint.util.NetworkHelper;
import com.zenvavan.appphotoprint.util.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class AppGCM {
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /** The registration id; "" (never null) while the service has given none. */
    public static String gcmRegistrar(Context context) {
        String regId = GCMRegistrar.getRegistrationId(context);
        if (regId.isEmpty()) {
            GCMRegistrar.register(context, SENDER_ID);
            regId = GCMRegistrar.getRegistrationId(context);
        }
        return regId;
    }

    /** Posts the id with the session cookie (network: call off the main thread); keeps the id the server took. */
    public static void sendRegistrationIdToBackend(Context context, String regId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("RegistrationId", regId);
        String result = NetworkHelper.updateNotifiInfo(WebConfig.URL_UPDATE_NOTIFI_INFO, params);
        if ("0".equals(JsonParserUtil.getTagData(result, "status"))) {
            PreferencesUtil.setUpdateNotifiInfo(context, regId);
        }
    }
}
