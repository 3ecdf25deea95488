/*
 * The app's storage encryption: the member row in the DB, the account and order preferences and the
 * thumbnail files. One AES key per install is made on first use and kept through
 * SharedPreferencesHelper; building a helper makes sure it exists, and the static methods read it
 * through the running application. Encryption is deterministic (the IV is an HMAC of the text), so
 * equal texts give equal ciphertexts and can be matched in SQL. Strings become Base64 text, and null
 * stays null. Thumbnails are JPEGs written behind a small header; reading a file without that header
 * decodes it as a plain image.
 */
package com.zenvavan.appphotoprint.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KeyStoreHelper {
    private static final String KEY_NAME = "storage_key";
    private static final byte[] FILE_HEADER = {'K', 'S', 'H', '1'};

    public KeyStoreHelper(Context context, SharedPreferencesHelper preferencesHelper) {
        key(preferencesHelper);
    }

    /** The install's key, made and stored on first use. */
    private static synchronized SecretKeySpec key(SharedPreferencesHelper preferencesHelper) {
        String stored = preferencesHelper.getString(KEY_NAME);
        if (stored == null) {
            byte[] key = new byte[32];
            new SecureRandom().nextBytes(key);
            stored = Base64.encodeToString(key, Base64.NO_WRAP);
            preferencesHelper.putString(KEY_NAME, stored);
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }

    /** The key of the running app, for the static methods (which callers use without a Context). */
    private static SecretKeySpec key() throws GeneralSecurityException {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return key(new SharedPreferencesHelper(app));
        } catch (ReflectiveOperationException e) {
            throw new GeneralSecurityException("no application for the storage key", e);
        }
    }

    public static String encrypt(String plain) {
        if (plain == null) return null;
        try {
            return Base64.encodeToString(seal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    public static String decrypt(String cipherText) {
        if (cipherText == null || cipherText.isEmpty()) return cipherText; // the order preferences default to ""
        try {
            return new String(open(Base64.decode(cipherText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("decrypt failed", e);
        }
    }

    public static void aesEncrypt(Bitmap bitmap, String path) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(FILE_HEADER);
            out.write(seal(jpeg.toByteArray()));
        } catch (IOException | GeneralSecurityException e) {
            Log.d("error", "KeyStoreHelper aesEncrypt " + path + ": " + e);
        }
    }

    public static Bitmap aesDecrypt(String path) throws FileNotFoundException {
        return aesDecrypt(path, null, 1);
    }

    /** Decodes the (encrypted or plain) image at path with the options, at 1/sampleSize. */
    public static Bitmap aesDecrypt(String path, BitmapFactory.Options options, int sampleSize) throws FileNotFoundException {
        RandomAccessFile file = new RandomAccessFile(path, "r");
        byte[] data;
        try (file) {
            data = new byte[(int) file.length()];
            file.readFully(data);
            if (data.length > FILE_HEADER.length && Arrays.equals(Arrays.copyOf(data, FILE_HEADER.length), FILE_HEADER))
                data = open(Arrays.copyOfRange(data, FILE_HEADER.length, data.length));
        } catch (IOException | GeneralSecurityException e) {
            Log.d("error", "KeyStoreHelper aesDecrypt " + path + ": " + e);
            return null;
        }
        if (options != null) {
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    // IV (16 bytes, HMAC of the data) followed by the AES/CBC ciphertext
    private static byte[] seal(byte[] data) throws GeneralSecurityException {
        SecretKeySpec key = key();
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(key);
        byte[] iv = Arrays.copyOf(mac.doFinal(data), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(data);
        byte[] out = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return out;
    }

    private static byte[] open(byte[] sealed) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(sealed, 0, 16));
        return cipher.doFinal(sealed, 16, sealed.length - 16);
    }
}
