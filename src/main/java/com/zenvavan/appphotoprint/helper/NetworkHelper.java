/*
 * Sends HTTP requests through HttpURLConnection and returns each response body as a string.
 * getConnect opens every connection with one-minute timeouts and the HEADER_MAP headers, then
 * onLogin, onGet or onPostJson sets the method, cookies and body and reads the status. Each of the
 * three passes the success or error stream to getResponseStr. onLogin saves returned Set-Cookie
 * values in the static msCookieManager, which callers can later pass to onGet or onPostJson. All
 * three return the error body on a non-200 status, return null on any exception, and disconnect in
 * finally.
 */
package com.zenvavan.appphotoprint.helper;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class NetworkHelper {

    /**
     * Public and mutable, so any entry added at runtime is sent on every later connection opened
     * by getConnect.
     */
    public static final Map<String, String> HEADER_MAP = new HashMap<String, String>() {
        {
            put("GH-Lib-Version", "1.4.0");
            put("GH-OS-Type", "Android");
        }
    };
    private static final String COOKIES_HEADER = "Set-Cookie";
    /**
     * Shared cookie store that only onLogin fills; because it is static it keeps the session
     * across requests.
     */
    public static CookieManager msCookieManager = new CookieManager();

    public static String onLogin(String sUrl, String sParamsJsonStr) {
        HttpURLConnection mConn = null;
        try {
            mConn = getConnect(new URL(sUrl));
            // Cookies already stored are sent on the login request too, joined by ";" from each
            // HttpCookie's text, so two cookies give "a=1;b=2".
            mConn.setRequestProperty("Cookie", TextUtils.join(";", msCookieManager.getCookieStore().getCookies()));
            mConn.setRequestMethod("POST");
            mConn.setDoOutput(true);
            mConn.setRequestProperty("Content-type", "application/json; charset=UTF-8");
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(mConn.getOutputStream(), "UTF-8"));
            writer.write(sParamsJsonStr);
            // Closing the writer flushes the JSON before getResponseCode sends the request and
            // waits for the reply.
            writer.close();
            int responseCode = mConn.getResponseCode();
            // Only 200 counts as success; a 201 or 204 takes the error path, where a missing error
            // stream makes getResponseStr throw and the method return null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Keep the session cookies returned by the login for later requests
                List<String> cookiesHeader = mConn.getHeaderFields().get(COOKIES_HEADER);
                if (cookiesHeader != null) {
                    for (String cookie : cookiesHeader) {
                        // Only the first cookie parsed from each header line is kept, and the null
                        // URI leaves it unbound to any host.
                        HttpCookie httpCookie = HttpCookie.parse(cookie).get(0);
                        msCookieManager.getCookieStore().add(null, httpCookie);
                    }
                }
                return getResponseStr(mConn.getInputStream());
            }
            String errorStr = getResponseStr(mConn.getErrorStream());
            Log.d("geditor_error", "onLogin 訪問失敗 responseCode: " + responseCode + " " + errorStr);
            return errorStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (mConn != null)
                mConn.disconnect();
        }
    }

    public static String onGet(String sUrl, CookieManager pCookieManager) {
        HttpURLConnection mConn = null;
        try {
            mConn = getConnect(new URL(sUrl));
            mConn.setRequestMethod("GET");
            // A null manager means no Cookie header is sent at all.
            if (pCookieManager != null)
                mConn.setRequestProperty("Cookie", TextUtils.join(";", pCookieManager.getCookieStore().getCookies()));
            int responseCode = mConn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return getResponseStr(mConn.getInputStream());
            }
            String errorStr = getResponseStr(mConn.getErrorStream());
            Log.d("geditor_error", "onGet 訪問失敗 responseCode: " + responseCode + " " + errorStr);
            return errorStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (mConn != null)
                mConn.disconnect();
        }
    }

    public static String onPostJson(String sUrl, String sParamsJsonStr, CookieManager pCookieManager) {
        HttpURLConnection mConn = null;
        try {
            mConn = getConnect(new URL(sUrl));
            mConn.setRequestMethod("POST");
            mConn.setRequestProperty("Content-type", "application/json; charset=UTF-8");
            mConn.setDoOutput(true);
            if (pCookieManager != null)
                mConn.setRequestProperty("Cookie", TextUtils.join(";", pCookieManager.getCookieStore().getCookies()));
            // A null or empty string sends the POST with no body, even though output was enabled.
            if (sParamsJsonStr != null && !sParamsJsonStr.isEmpty()) {
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(mConn.getOutputStream(), "UTF-8"));
                writer.write(sParamsJsonStr);
                writer.close();
            }
            int responseCode = mConn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return getResponseStr(mConn.getInputStream());
            }
            String errorStr = getResponseStr(mConn.getErrorStream());
            Log.d("geditor_error", "onPostJson 訪問失敗 responseCode: " + responseCode + " " + errorStr);
            return errorStr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (mConn != null)
                mConn.disconnect();
        }
    }

    public static HttpURLConnection getConnect(URL pURL) throws IOException {
        HttpURLConnection conn;

        // Both branches open the same connection; the https branch only adds a cast check.
        if (pURL.getProtocol().toLowerCase().equals("https")) {
            conn = (HttpsURLConnection) pURL.openConnection();
        } else {
            conn = (HttpURLConnection) pURL.openConnection();
        }

        // 60000 ms is one minute for connecting and one minute for each read.
        conn.setConnectTimeout(60000);
        conn.setReadTimeout(60000);

        for (Map.Entry<String, String> entry : HEADER_MAP.entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }

        return conn;
    }

    public static String getResponseStr(InputStream pInputStream) throws IOException {
        // The stream must not be null, and closing the reader also closes it.
        BufferedReader br = new BufferedReader(new InputStreamReader(pInputStream, "UTF-8"));
        StringBuffer stringBuffer = new StringBuffer();
        String inputLine;
        // readLine drops line breaks, so a body of "a\nb" comes back as "ab".
        while ((inputLine = br.readLine()) != null) {
            stringBuffer.append(inputLine);
        }
        br.close();
        return stringBuffer.toString();
    }
}
