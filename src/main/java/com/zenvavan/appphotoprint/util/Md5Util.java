/*
 * MD5 digests as lower-case hex: of a file's content (sent with uploads for the server's check) and of
 * a string's UTF-8 bytes (used for file names).
 */
package com.zenvavan.appphotoprint.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * Streams the file in 8 KB chunks, so a large file is never held in memory whole; an
     * unreadable file throws IOException.
     */
    public static String getFileMD5String(File file) throws IOException {
        MessageDigest md = newDigest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                md.update(buffer, 0, len);
            }
        }
        return toHex(md.digest());
    }

    /**
     * A null text throws NullPointerException.
     */
    public static String encodeMD5(String text) {
        return toHex(newDigest().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Each call gets a new digest, since a MessageDigest keeps state between updates; every Java
     * platform must offer MD5, so the exception isn't expected.
     */
    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * %02x keeps leading zeros, so 16 digest bytes always give 32 characters; for example 0x0a
     * becomes "0a" and the byte -1 becomes "ff".
     */
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
