/*
 * The private preferences file that keeps KeyStoreHelper's storage key, apart from the app's
 * default preferences (which PreferencesUtil clears and rewrites).
 */
package com.zenvavan.appphotoprint.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
    private static final String PREFS_NAME = "key_store";
    private final SharedPreferences mPrefs;

    public SharedPreferencesHelper(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return mPrefs.getString(key, null);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).commit();
    }
}
