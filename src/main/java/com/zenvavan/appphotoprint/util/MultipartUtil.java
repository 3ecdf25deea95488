/*
 * One multipart/form-data POST: text fields and file parts are streamed as they are added, and finish()
 * returns the reply's text (lines joined), or null when the status isn't 200. Also answers whether an
 * app is installed.
 */
package com.zenvavan.appphotoprint.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.UUID;

public class MultipartUtil {
    private static final String LINE_FEED = "\r\n";
    /**
     * A random boundary for each request, so file bytes are unlikely to contain it by chance.
     */
    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    private final String charset;
    private final HttpURLConnection conn;
    /**
     * Opened once in the constructor; each add call writes straight to it, so parts go out in call
     * order.
     */
    private final OutputStream out;

    /**
     * Getting the output stream opens the connection, so the method and headers must be set before
     * it.
     */
    public MultipartUtil(String requestURL, String charset) throws IOException {
        this.charset = charset;
        conn = NetworkHelper.getConnect(new URL(requestURL));
        conn.setConnectTimeout(10000);
        conn.setUseCaches(false);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        out = conn.getOutputStream();
    }

    /**
     * The value is encoded in the constructor's charset, and the CRLF after it ends the part.
     */
    public void addFormField(String name, String value) throws IOException {
        write("--" + boundary + LINE_FEED
                + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_FEED
                + "Content-Type: text/plain; charset=" + charset + LINE_FEED + LINE_FEED
                + value + LINE_FEED);
    }

    /**
     * The file's bytes follow the part headers unchanged; the file name goes between the quotes as
     * it is.
     */
    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        write("--" + boundary + LINE_FEED
                + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + uploadFile.getName() + "\"" + LINE_FEED
                + "Content-Type: application/octet-stream" + LINE_FEED + LINE_FEED);
        Files.copy(uploadFile.toPath(), out);
        write(LINE_FEED);
    }

    /**
     * Writes the closing boundary with its two trailing dashes and closes the body before the
     * status is read; disconnect runs on every path.
     */
    public String finish() throws IOException {
        write("--" + boundary + "--" + LINE_FEED);
        out.close();
        try {
            // Any status other than 200, other 2xx codes included, gives null rather than an
            // exception.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return NetworkHelper.getResponseStr(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    /**
     * All text goes through here, so headers and values share one charset.
     */
    private void write(String text) throws IOException {
        out.write(text.getBytes(charset));
    }

    public static boolean isApkInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
