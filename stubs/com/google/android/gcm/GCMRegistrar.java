// Stand-in for Google's GCM client library (com.google.android.gcm.GCMRegistrar): the push service is
// not reachable here. register() makes a registration id on the device at once instead of asking the
// service for one, and keeps it in the library's own preferences as the real one keeps the service's id.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
    private static final String PROPERTY_REG_ID = "regId";

    /** The registration id, or "" when the device isn't registered. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(PROPERTY_REG_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        prefs(context).edit().putString(PROPERTY_REG_ID, "local-" + UUID.randomUUID()).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }
}
