/*
 * Keeps the app's saved settings in the default SharedPreferences, with one static getter and
 * setter per key. Plain values such as the client id, API version, device token and the order
 * index fields are stored as they are. User name, password, the FB token and the order name,
 * phone, email and addresses go through KeyStoreHelper.encrypt on write and decrypt on read, so
 * both sides of each of those entries must use these methods. setObject and getObject do the same
 * for any serializable object: Java serialization, then uppercase hex via bytesToHexString, then
 * encryption, all reversed on read with StringToBytes. Every write uses commit, which finishes
 * writing to disk before it returns.
 */
package com.zenvavan.appphotoprint.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenvavan.appphotoprint.helper.KeyStoreHelper;
import com.zenvavan.appphotoprint.helper.SharedPreferencesHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * All members are static and use only the Context passed in; nothing here uses the activity
 * instance or keeps state between calls.
 */
public class PreferencesUtil extends PreferenceActivity {
    /**
     * Preference keys: each string is the name an entry is saved under, so renaming one leaves
     * values saved under the old name unreachable.
     */
    private static final String CLIENT_ID = "CLIENTID";
    private static final String USER_NAME = "USERNAME";
    private static final String PASSWORD = "PASSWORD";
    private static final String ACCOUNT_TYPE = "ACCOUNT_TYPE";
    private static final String API_VERSION = "API_VERSION";
    private static final String DEVICE_TOKEN = "DEVICE_TOKEN";
    private static final String FREE_PLAY_TAG = "SUCCESS";
    private static final String ORDER_NAME = "ORDER_NAME";
    private static final String ORDER_EMAIL = "ORDER_EMAIL";
    private static final String ORDER_PHONE = "ORDER_PHONE";
    private static final String ORDER_PLACE = "ORDER_PLACE";
    private static final String ORDER_COUNTRY = "ORDER_COUNTRY";
    private static final String ORDER_AREA = "ORDER_AREA";
    private static final String ORDER_ADDR = "ORDER_ADDR";
    private static final String ORDER_INVOICE_COUNTRY = "ORDER_INVOICE_COUNTRY";
    private static final String ORDER_INVOICE_AREA = "ORDER_INVOICE_AREA";
    private static final String ORDER_INVOICE_ADDR = "ORDER_INVOICE_ADDR";
    private static final String FB_ACCESS_TOKEN = "FB_ACCESS_TOKEN";
    private static final String SHOW_INTRODUCTION_TAG = "SHOW_INTRODUCTION_TAG";
    private static final String NO_SHOW_ALERT_DAY = "START_DAY";
    private static final String UPDATE_NOTIFI_INFO= "";
    private static final String GH_PARTY1= "party1";
    private static final String GH_PARTY2= "party2";

    /**
     * PRODUCTS_DATA is written as plain text, unlike the encrypted account and order fields.
     */
    private static final String PRODUCTS_DATA = "PRODUCTS_DATA";
    /**
     * Public, unlike the other keys, and not used by any method in this class.
     */
    public static final String PRODUCT_CATEGORY = "PRODUCT_CATEGORY";
    public static final String AIPS_MEMBER_INFO = "AIPS_MEMBER_INFO";

    /**
     * Returns null until setClientId has stored a value.
     */
    public static String getClientId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CLIENT_ID, null);
    }

    /**
     * Reads the ciphertext written by setUserName and returns it decrypted; a value stored under
     * USER_NAME without KeyStoreHelper.encrypt would not round-trip. Before any save the stored
     * value is null, and that null is what gets passed to decrypt.
     */
    public static String getUserName(Context context) {
        // A new helper pair is built on every call; this class caches no key material between
        // calls.
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context );
        KeyStoreHelper k = new KeyStoreHelper( context, sharedPreferencesHelper );
        String s = PreferenceManager.getDefaultSharedPreferences(context).getString(USER_NAME, null);
        return k.decrypt( s );
    }

    /**
     * Same decrypt path as getUserName, for the PASSWORD entry; null is passed to decrypt when
     * nothing was saved.
     */
    public static String getPassword(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context );
        KeyStoreHelper k = new KeyStoreHelper( context, sharedPreferencesHelper );
        String s = PreferenceManager.getDefaultSharedPreferences(context).getString(PASSWORD, null);
        return k.decrypt( s );
    }

    public static String getFreePlayTag(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(FREE_PLAY_TAG, null);
    }

    public static String getApiVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(API_VERSION, null);
    }

    public static String getNoShowAlertDay(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(NO_SHOW_ALERT_DAY, null);
    }

    public static String getDeviceToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(DEVICE_TOKEN, null);
    }

    public static String getUpdateNotifiInfo(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(UPDATE_NOTIFI_INFO, UPDATE_NOTIFI_INFO);
    }

    /**
     * Decrypts the value written by setFBAccessToken; clear overwrites it through
     * setFBAccessToken(context, null), so what is read back after that depends on what encrypt
     * produced for null.
     */
    public static String getFBAccessToken(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context );
        KeyStoreHelper k = new KeyStoreHelper( context, sharedPreferencesHelper );
        String s = PreferenceManager.getDefaultSharedPreferences(context).getString(FB_ACCESS_TOKEN, null);
        return k.decrypt( s );
    }

    /**
     * Defaults to false, so it reads false until setIntroductionTag(true) has been called.
     */
    public static boolean getIntroductionTag(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_INTRODUCTION_TAG, false);
    }

    public static String getProductsData(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PRODUCTS_DATA, null );
    }

    /**
     * Unlike the account getters, the order text getters default to an empty string, so decrypt
     * gets "" rather than null when nothing was saved.
     */
    public static String getOrderName(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context );
        KeyStoreHelper k = new KeyStoreHelper( context, sharedPreferencesHelper );
        String s = PreferenceManager.getDefaultSharedPreferences(context).getString(ORDER_NAME, "");
        return k.decrypt( s );
    }

    public static String getOrderPhone(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context );
        KeyStoreHelper k = new KeyStoreHelper( context, sharedPreferencesHelper );
        String s = PreferenceManager.getDefaultSharedPreferences(context).getString(ORDER_PHONE, "");
        return k.decrypt( s );
    }

    public static String getOrderEmail(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context );
        KeyStoreHelper k = new KeyStoreHelper( context, sharedPreferencesHelper );
        String s = PreferenceManager.getDefaultSharedPreferences(context).getString(ORDER_EMAIL, "");
        return k.decrypt( s );
    }
    /**
     * Index fields default to 0 when unset, the same value clear writes for the place and invoice
     * indexes, so a cleared index and a never-set index read the same.
     */
    public static int getOrderPlaceIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(ORDER_PLACE, 0 );
    }

    public static int getOrderInvoiceCountryIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(ORDER_INVOICE_COUNTRY, 0 );
    }

    public static int getOrderInvoiceAreaIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(ORDER_INVOICE_AREA, 0 );
    }

    public static String getOrderInvoiceAddr(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context );
        KeyStoreHelper k = new KeyStoreHelper( context, sharedPreferencesHelper );
        String s = PreferenceManager.getDefaultSharedPreferences(context).getString(ORDER_INVOICE_ADDR, "");
        return k.decrypt( s );
    }

    public static int getOrderCountryIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(ORDER_COUNTRY, 0 );
    }

    public static int getOrderAreaIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(ORDER_AREA, 0 );
    }

    public static String getOrderAddr(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context );
        KeyStoreHelper k = new KeyStoreHelper( context, sharedPreferencesHelper );
        String s = PreferenceManager.getDefaultSharedPreferences(context).getString(ORDER_ADDR, "");
        return k.decrypt( s );
    }

    /**
     * GH_PARTY1 and GH_PARTY2 hold plain ints with a default of 0.
     */
    public static int getGhParty1(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(GH_PARTY1, 0 );
    }

    public static int getGhParty2(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(GH_PARTY2, 0 );
    }

    /**
     * Defaults to an empty string, not null, unlike most of the plain string getters here.
     */
    public static String getAccountType(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(ACCOUNT_TYPE, "" );
    }

    /**
     * Resets the credentials and FB token to an encrypted null, and the order name, phone, email,
     * place index and invoice fields to their empty defaults. Order country, area and address, the
     * client id, the device token and the other plain entries keep their values. Each setter
     * commits on its own, so this is ten separate disk writes: if it stops part-way, some fields
     * are reset and others are not.
     */
    public static void clear ( Context context ) {
        setUserName( context, null );
        setPassword( context, null );
        setFBAccessToken( context, null );

        setOrderName( context, "" );
        setOrderPhone( context, "" );
        setOrderEmail( context, "" );

        setOrderPlaceIndex( context, 0 );

        setOrderInvoiceCountryIndex( context, 0 );
        setOrderInvoiceAreaIndex( context, 0 );
        setOrderInvoiceAddr( context, "" );
    }

    /**
     * commit blocks until the value is on disk; its boolean result is not passed back to callers.
     */
    public static void setClientId(Context context, String id) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(CLIENT_ID, id);
        edit.commit();
    }

    /**
     * Encrypts before storing, so the entry holds only ciphertext; getUserName is the matching
     * reader.
     */
    public static void setUserName(Context context, String userName) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context );
        KeyStoreHelper k = new KeyStoreHelper( context, sharedPreferencesHelper );
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        // A null userName is also passed to encrypt; clear uses this to blank the field.
        edit.putString(USER_NAME, k.encrypt(userName) );
        edit.commit();
    }

    /**
     * Same as setUserName, for PASSWORD; read back with getPassword.
     */
    public static void setPassword(Context context, String password) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context );
        KeyStoreHelper k = new KeyStoreHelper( context, sharedPreferencesHelper );
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(PASSWORD, k.encrypt(password) );
        edit.commit();
    }

    public static void setFreePlayTag(Context context, String tag) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(FREE_PLAY_TAG, tag);
        edit.commit();
    }

    public static void setApiVersion(Context context, String apiVersion ) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(API_VERSION, apiVersion);
        edit.commit();
    }

    public static void setNoShowAlertDay(Context context, String day ) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(NO_SHOW_ALERT_DAY, day);
        edit.commit();
    }

    public static void setDeviceToken(Context context, String deviceToken ) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(DEVICE_TOKEN, deviceToken);
        edit.commit();
    }

    public static void setUpdateNotifiInfo(Context context, String updateNotifiInfo ) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(UPDATE_NOTIFI_INFO, updateNotifiInfo);
        edit.commit();
    }

    /**
     * Stores the FB token encrypted; clear passes null here.
     */
    public static void setFBAccessToken(Context context, String token) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context );
        KeyStoreHelper k = new KeyStoreHelper( context, sharedPreferencesHelper );
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(FB_ACCESS_TOKEN, k.encrypt(token) );
        edit.commit();
    }

    public static void setIntroductionTag(Context context, boolean tag) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putBoolean(SHOW_INTRODUCTION_TAG, tag);
        edit.commit();
    }

    /**
     * Stored without encryption; getProductsData returns it unchanged.
     */
    public static void setProductsData(Context context, String data) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(PRODUCTS_DATA, data );
        edit.commit();
    }

    /**
     * Order contact fields are stored encrypted, each paired with the getter of the same name.
     */
    public static void setOrderName(Context context, String name) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context );
        KeyStoreHelper k = new KeyStoreHelper( context, sharedPreferencesHelper );
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(ORDER_NAME, k.encrypt(name) );
        edit.commit();
    }

    public static void setOrderPhone(Context context, String phone) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context );
        KeyStoreHelper k = new KeyStoreHelper( context, sharedPreferencesHelper );
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(ORDER_PHONE, k.encrypt(phone) );
        edit.commit();
    }

    public static void setOrderEmail(Context context, String email) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context );
        KeyStoreHelper k = new KeyStoreHelper( context, sharedPreferencesHelper );
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(ORDER_EMAIL, k.encrypt(email) );
        edit.commit();
    }
    /**
     * Order and invoice indexes are stored as plain ints; any int is accepted and no range is
     * checked.
     */
    public static void setOrderPlaceIndex(Context context, int index) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(ORDER_PLACE, index );
        edit.commit();
    }

    public static void setOrderInvoiceCountryIndex(Context context, int index) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(ORDER_INVOICE_COUNTRY, index );
        edit.commit();
    }

    public static void setOrderInvoiceAreaIndex(Context context, int index) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(ORDER_INVOICE_AREA, index );
        edit.commit();
    }

    public static void setOrderInvoiceAddr(Context context, String addr) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context );
        KeyStoreHelper k = new KeyStoreHelper( context, sharedPreferencesHelper );
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(ORDER_INVOICE_ADDR, k.encrypt(addr) );
        edit.commit();
    }

    public static void setOrderCountryIndex(Context context, int index) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(ORDER_COUNTRY, index );
        edit.commit();
    }

    public static void setOrderAreaIndex(Context context, int index) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(ORDER_AREA, index );
        edit.commit();
    }

    public static void setOrderAddr(Context context, String addr) {
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context );
        KeyStoreHelper k = new KeyStoreHelper( context, sharedPreferencesHelper );
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(ORDER_ADDR, k.encrypt(addr) );
        edit.commit();
    }

    public static void setGhParty1(Context context, int index) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(GH_PARTY1, index );
        edit.commit();
    }

    public static void setGhParty2(Context context, int index) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(GH_PARTY2, index );
        edit.commit();
    }

    /**
     * Stored as plain text and read back by getAccountType, which defaults to an empty string.
     */
    public static void setAccountType(Context context, String type) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(ACCOUNT_TYPE, type );
        edit.commit();
    }

    /**
     * Stores any value under a key the caller chooses, in three steps: Java serialization to
     * bytes, conversion to uppercase hex, then encryption of that hex text. The value must be
     * Serializable; if it is not, writeObject throws, the catch logs it and nothing is written, so
     * any earlier value under that key stays. The key shares the default preference file with the
     * fixed keys above, so reusing one of their names overwrites that entry.
     */
    public static void setObject(Context context, String key, Object value) {
        try {
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context );
            KeyStoreHelper k = new KeyStoreHelper( context, sharedPreferencesHelper );
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(value);
            // Example: the bytes {0x0A, 0xFF} become "0AFF", and that string is what gets
            // encrypted and stored.
            String ret = k.encrypt( bytesToHexString(byteArrayOutputStream.toByteArray()) );
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = settings.edit();
            edit.putString(key, ret);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error", "setObject Exception: " + e.getMessage() );
        }
    }

    /**
     * Reverses setObject: decrypts the stored text, turns the hex back into bytes with
     * StringToBytes and deserializes them. Returns null when the key is absent, when decryption
     * gives null or an empty string, or when one of the caught stream or class errors occurs. The
     * caller must cast the result to the type it saved.
     */
    public static Object getObject(Context context, String key) {
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context );
            KeyStoreHelper k = new KeyStoreHelper( context, sharedPreferencesHelper );

            // The contains check keeps an absent key from ever reaching decrypt, so the
            // empty-string default in getString applies only when the key exists.
            if (sharedPreferences.contains(key)) {
                String hexString = k.decrypt( sharedPreferences.getString(key, "") );
                // The decrypted text is the hex string built by bytesToHexString;
                // TextUtils.isEmpty treats null and "" alike, and both give null here.
                if (TextUtils.isEmpty(hexString))
                    return null;
                byte[] bytes = StringToBytes( hexString );
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                // readObject can rebuild the object only if its class is available to the app; if
                // not, the ClassNotFoundException is caught below and null is returned.
                ObjectInputStream ois = new ObjectInputStream(bais);
                return ois.readObject();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
            Log.e("error", "getObject StreamCorruptedException: " + e.getMessage() );
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("error", "getObject IOException: " + e.getMessage() );
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e("error", "getObject ClassNotFoundException: " + e.getMessage() );
        }

        return null;
    }

    /**
     * Turns each byte into exactly two uppercase hex digits, high nibble first; returns null for a
     * null array and an empty string for an empty one.
     */
    public static String bytesToHexString(byte[] src){
        if (src == null) {
            return null;
        }
        if (src.length == 0) {
            return "";
        }

        StringBuffer strBuff = new StringBuffer(src.length);
        for(int i =0;i<src.length;i++) {
            // Masking with 0xFF turns a negative byte into the range 0-255, so (byte)0xFF gives
            // 255 and "ff" rather than a sign-extended "ffffffff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Values below 16 give only one digit, so a leading zero is added: 0x0A gives "a" and
            // is stored as "0A".
            if (hv.length() < 2) {
                strBuff.append(0);
            }
            strBuff.append(hv.toUpperCase());
        }
        return strBuff.toString();
    }

    /**
     * Parses a hex string into bytes, two characters per byte; it is the inverse of
     * bytesToHexString. Lowercase input works because the text is uppercased first, and
     * surrounding whitespace is trimmed. An odd length or any character outside 0-9 and A-F
     * returns null instead of throwing. Example: " 0aff" becomes "0AFF", which gives {10, -1}.
     */
    public static byte[] StringToBytes(String strhex) {
        strhex = strhex.toUpperCase();
        strhex = strhex.trim();
        if (strhex.length()%2 != 0) {
            return null;
        }

        byte[] bytes = new byte[strhex.length()/2];
        for (int i=0;i<strhex.length();i+=2) {
            int h = 0;
            int l = 0;
            int t = strhex.charAt(i);
            if (t >= '0' && t <= '9')
                h = strhex.charAt(i)-'0';
            else if (t >= 'A' && t <= 'F')
                h = strhex.charAt(i)-'A'+10;
            else
                return null;

            // The first character of each pair is the high nibble, hence the multiply by 16: for
            // "FF", h is 15*16 = 240 and l is 15, making 255, which the byte cast stores as -1.
            h = h*16;
            t = strhex.charAt(i+1);
            if (t >= '0' && t <= '9')
                l = strhex.charAt(i+1)-'0';
            else if (t >= 'A' && t <= 'F')
                l = strhex.charAt(i+1)-'A'+10;
            else
                return null;
            // i is always even, so (i+1)/2 equals i/2 and each pair fills the next slot in order.
            bytes[(i+1)/2] = (byte)(h+l);
        }

        return bytes;
    }
}
