/*
 * Wraps the app's HTTP calls to its web backend as static, blocking methods built on
 * HttpURLConnection. Every request starts in getConnect, which opens the connection and copies the
 * fixed token header and HEADER_MAP onto it; each request method then sets its verb, a 10-second
 * connect timeout and its own headers, writes a form-encoded or JSON body when it has one, and
 * reads the reply only on status 200, mostly through getResponseStr. Session cookies live in the
 * shared static msCookieManager: getLogin replaces it, a few other calls add to it, and most
 * authenticated calls send its contents as a Cookie header. A second store,
 * msCookieManagerCaptchaView, is filled by getCaptchaView and read only by getAjaxSignUp, so the
 * captcha must be fetched before sign-up. Failures are logged or printed and turned into a null
 * result (an empty string for the two LinePay calls), so callers must check the return value
 * instead of catching exceptions.
 */
package com.zenvavan.appphotoprint.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.zenvavan.appphotoprint.config.WebConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Network Helper 網路處理類別
 */
public class NetworkHelper {
    /**
     * Name of the response header whose values getLogin, getCheckDupName, getAjaxSignUp,
     * getCoEditionUploadHtml and getCaptchaView parse into cookie stores.
     */
    private static final String COOKIES_HEADER = "Set-Cookie";
    /**
     * Shared session cookie store for the whole process. When a login reply sets cookies, getLogin
     * assigns a fresh instance here, so code that kept a reference to the old object will not see
     * the new session; the methods in this class read the field at call time and so always use the
     * current one.
     */
    public static CookieManager msCookieManager = new CookieManager();
    /**
     * Separate cookie store for the captcha flow: getCaptchaView adds the captcha reply's cookies
     * here and getAjaxSignUp sends them, which keeps them apart from the login session. Nothing in
     * this class clears it, so cookies from earlier captcha fetches stay in it and are sent as
     * well.
     */
    public static CookieManager msCookieManagerCaptchaView = new CookieManager();

    // 設置 header
    public static final Map<String, String> HEADER_MAP = new HashMap<String, String>() {
        {
            // The entries are filled once, when the class loads, by an instance initializer of an
            // anonymous HashMap subclass. The two PhoneInfoUtil calls run at that moment, so their
            // values are fixed for the life of the process. The map is public and mutable, and
            // getConnect copies whatever it holds at call time onto every connection.
            put("GH-Lib-Version", "1.4.0");
            put("GH-OS-Type", "Android");
            put("GH-OS-Version", PhoneInfoUtil.getOSVersoin());
            put("GH-Device-Model", PhoneInfoUtil.getDeviceModel());
        }
    };

    /**
     * Opens a connection to url and stamps on it the headers that every request shares. The https
     * branch only casts the result to HttpsURLConnection and sets no TLS option, so both branches
     * return a connection with the platform defaults. openConnection does not contact the server,
     * so callers can still change the method and headers until getOutputStream or getResponseCode
     * starts the exchange.
     */
    public static HttpURLConnection getConnect(URL url) throws IOException {
        HttpURLConnection conn;

        if (url.getProtocol().toLowerCase().equals("https")) {
            conn = (HttpsURLConnection) url.openConnection();

        } else {
            conn = (HttpURLConnection) url.openConnection();
        }

        // 設置報頭，驗證token
        conn.setRequestProperty("EC-WebAllow-Token", "YOUR_WEB_ALLOW_TOKEN");

        // setRequestProperty replaces any earlier value with the same key, so a caller that later
        // sets one of these names overrides the shared value for that request only.
        for (Map.Entry<String, String> entry : HEADER_MAP.entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }

        return conn;
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it. readLine drops line terminators and the
     * lines are appended with nothing between them, so a body made of the lines "{", "\"a\":1" and
     * "}" comes back as {"a":1}. This is harmless for JSON but loses the line structure of HTML or
     * plain text. An empty stream yields "".
     */
    public static String getResponseStr(InputStream is) throws IOException {
        BufferedReader inputReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuffer sb = new StringBuffer();
        String msg = null;
        while ((msg = inputReader.readLine()) != null) {
            sb.append(msg);
        }
        inputReader.close();
        return sb.toString();
    }

    /**
     * Log out
     * */
    public static String logOut(String url) {
        // GET that sends the current session cookies and returns the reply body on 200, or null
        // otherwise. It does not clear msCookieManager, so the local cookies remain after the
        // server call and later requests still send them.
        String msReturn = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(url));
            conn.setRequestMethod("GET");
            // Only the connect phase is limited, to 10,000 ms. No read timeout is set, so a server
            // that accepts the connection but answers slowly blocks the calling thread for as long
            // as the default read timeout allows; every method in this class uses the same
            // setting.
            conn.setConnectTimeout(10000);

            // The Cookie header is added only when the store holds at least one cookie.
            // TextUtils.join writes each HttpCookie's toString separated by ";" with no space, so
            // cookies a=1 and b=2 become "a=1;b=2".
            if (msCookieManager.getCookieStore().getCookies().size() > 0) {
                conn.setRequestProperty("Cookie", TextUtils.join(";",  msCookieManager.getCookieStore().getCookies()));
            }

            // establish connection
            int responseCode = conn.getResponseCode();
            // getResponseCode sends the request and waits for the status. Only 200 counts as
            // success, so any other status, including 201 or 204, returns null.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // The error stream carries the body of the failed reply; reading it here puts the
                // server's message in the log next to the status code.
                Log.d("error", "getOrderList 訪問失敗" + responseCode + getResponseStr(conn.getErrorStream()));
                return null;
            }

            msReturn = getResponseStr(conn.getInputStream());
        } catch (Exception e) {
            // Any exception, from a malformed URL to a network error, is printed and leaves
            // msReturn null.
            e.printStackTrace();
        } finally {
            // disconnect in finally runs on every path, including the early return above, and
            // releases the connection.
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }

    /**
     * Get Order List
     * */
    public static String getOrderList(String strUrl) {
        // Uses the same GET-with-session-cookies pattern as logOut. The order data arrives as raw
        // body text, and parsing it is left to the caller.
        String msReturn = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(strUrl));

            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);

            if (msCookieManager.getCookieStore().getCookies().size() > 0) {
                conn.setRequestProperty("Cookie", TextUtils.join(";",  msCookieManager.getCookieStore().getCookies()));
            }

            // establish connection
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "getOrderList 訪問失敗" + responseCode + getResponseStr(conn.getErrorStream()));
                return null;
            }

           msReturn = getResponseStr(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }

    /**
     * Get products
     * */
    public static String getProducts(String strUrl) {
        // GET that sends the session cookies plus a JSON Content-type header, although no body is
        // written. On a non-200 status it logs only the status code and does not read the error
        // stream.
        String msReturn = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(strUrl));

            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);

            conn.setRequestProperty("Content-type", "application/json; charset=UTF-8");

            if ( msCookieManager.getCookieStore().getCookies().size() > 0) {
                conn.setRequestProperty("Cookie", TextUtils.join(";", msCookieManager.getCookieStore().getCookies()));
            }

            // establish connection
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "訪問失敗" + responseCode);
                return null;
            }

            msReturn = getResponseStr(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }


    /**
     * Get Price
     * */
    public static String getPrice(String strUrl) {
        // Unlike getProducts, this GET sends no Cookie header, so its result does not depend on
        // msCookieManager. The overload below posts a JSON body to the price URL instead.
        String msReturn = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(strUrl));

            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);

            // establish connection
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "getPrice 訪問失敗" + responseCode + getResponseStr(conn.getErrorStream()));
                return null;
            }

            msReturn = getResponseStr(conn.getInputStream() );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }


    /**
     * Get Price
     * */
    public static String getPrice(String strUrl, String strData) {
        // POSTs strData as the raw request body, encoded as UTF-8, together with an XMLHttpRequest
        // marker header and no session cookies. The reply body is returned on 200; any other
        // status logs the status and error body and returns null.
        String msReturn = null;
        BufferedWriter writer = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(strUrl));

            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);

            conn.setRequestProperty("Content-type", "application/json");
            conn.setRequestProperty("X-Requested-With", "XMLHttpRequest");

            // 加入資料到 Request Body
            writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            writer.write(strData);
            // Closing the writer flushes strData through the UTF-8 encoder and ends the request
            // body. This has to happen before getResponseCode, which then sends the finished
            // request.
            writer.close();

            // establish connection
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "訪問失敗" + responseCode + " " + getResponseStr(conn.getErrorStream()));
                return null;
            }

            msReturn = getResponseStr(conn.getInputStream() );
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "getPrice exception: " + e.getMessage());
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }

    /**
     * Login
     * */
    public static String getLogin(String strUrl, Map<String, String> params) {
        // Logs in by posting params as a form body. It sends no existing cookies, and on a 200
        // reply the Set-Cookie headers of that reply become the new session.
        String msReturn = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(strUrl));
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            // Enables the request body that getOutputStream opens below; without it,
            // getOutputStream fails before any data is sent.
            conn.setDoOutput(true);

            // 設定 post data
            StringBuffer postBody = new StringBuffer();
            // Builds key=value pairs joined by '&', in the map's iteration order. Only the values
            // go through URLEncoder, so keys must already be URL-safe. A space in a value becomes
            // '+' and '&' becomes %26, so user "a b" and pw "x&y" give "user=a+b&pw=x%26y".
            for(Map.Entry<String, String> entry : params.entrySet())
            {
                postBody.append(entry.getKey())
                        .append('=');
                postBody.append(URLEncoder.encode(entry.getValue(), "UTF-8"))
                        .append('&');
            }
            // Drops the trailing '&'. With an empty params map the buffer is empty,
            // deleteCharAt(-1) throws StringIndexOutOfBoundsException, the catch block prints it,
            // and the method returns null without sending anything.
            postBody.deleteCharAt(postBody.length() - 1);

            // 加入 post data
            OutputStream os = conn.getOutputStream();
            // getBytes uses the platform default charset. URLEncoder leaves only ASCII in the
            // values, so the charset matters only for non-ASCII keys.
            os.write(postBody.toString().getBytes());
            os.flush();
            os.close();

            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "訪問失敗" + responseCode);
                return null;
            }

            // Cookie 設定
            List<String> cookiesHeader = conn.getHeaderFields().get(COOKIES_HEADER);
            // The shared store is replaced with a fresh CookieManager only when the reply carries
            // Set-Cookie, and this drops all earlier cookies; a 200 reply without Set-Cookie
            // leaves the old session untouched. HttpCookie.parse can return several cookies for
            // one header, but only the first is kept. Each cookie is added with a null URI, and
            // getCookies still returns it with every other stored cookie.
            if (cookiesHeader != null) {
                msCookieManager = new CookieManager();
                for (String sCookie : cookiesHeader)
                    msCookieManager.getCookieStore().add(null, HttpCookie.parse(sCookie).get(0));
            }

            // 回傳回應
            msReturn = getResponseStr(conn.getInputStream() );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }


    /**
     * update file info
     * */
    public static String getUpdateFileInfo(String strUrl, Map<String, String> params) {
        // Posts a form body with an explicit urlencoded Content-Type and a fixed AuthKey header,
        // and sends no session cookies. The form is built as in getLogin, so an empty params map
        // also ends in null here.
        String msReturn = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(strUrl));
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("AuthKey", "YOUR_AUTH_KEY");
            conn.setConnectTimeout(10000);
            conn.setDoOutput(true);

            // 設定 post data
            StringBuffer postBody = new StringBuffer();
            for(Map.Entry<String, String> entry : params.entrySet())
            {
                postBody.append(entry.getKey()).append('=');
                postBody.append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
            }
            postBody.deleteCharAt(postBody.length() - 1);

            // 加入 post data
            OutputStream os = conn.getOutputStream();
            os.write(postBody.toString().getBytes());
            os.flush();
            os.close();

            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "訪問失敗" + responseCode);
                return null;
            }

            msReturn = getResponseStr(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }

    // Upload co-edition
    public static String getCoEditionUploadHtml(String strUrl) {
        // GETs the page with the session cookies and merges any Set-Cookie values from the reply
        // into msCookieManager without clearing it. The default store replaces a stored cookie
        // that matches in name, domain and path, so a refreshed cookie overwrites the old one. As
        // in getLogin, only the first cookie parsed from each header is kept.
        String msReturn = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(strUrl));
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);

            if (msCookieManager.getCookieStore().getCookies().size() > 0) {
                conn.setRequestProperty("Cookie", TextUtils.join(";",  msCookieManager.getCookieStore().getCookies()));
            }
            // establish connection
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "getCoEditionUploadHtml 訪問失敗" + responseCode + getResponseStr(conn.getErrorStream()));
                return null;
            }

            // Cookie 設定
            List<String> cookiesHeader = conn.getHeaderFields().get(COOKIES_HEADER);
            if (cookiesHeader != null) {
                for (String sCookie : cookiesHeader)
                    msCookieManager.getCookieStore().add(null, HttpCookie.parse(sCookie).get(0));
            }

            msReturn = getResponseStr(conn.getInputStream() );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }

    /**
     * Make batch order
     * */
    public static String getMakeBatchOrder(String strUrl, String strToken, String strData) {
        // POSTs strData as a UTF-8 JSON body together with the session cookies, the caller's token
        // in a RequestVerificationToken header and an XMLHttpRequest marker. The reply body is
        // returned on 200 and null otherwise.
        String msReturn = null;
        BufferedWriter writer = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(strUrl));

            conn.setRequestMethod("POST");
            conn.setDoOutput(true); // a body follows (Android allows it unset; java.net does not)
            conn.setConnectTimeout(10000);

            conn.setRequestProperty("Content-type", "application/json; charset=UTF-8");
            conn.setRequestProperty("RequestVerificationToken", strToken);
            conn.setRequestProperty("X-Requested-With", "XMLHttpRequest");

            // All headers, the Cookie header included, must be set before getOutputStream below,
            // because once the request has started, setRequestProperty throws
            // IllegalStateException.
            if ( msCookieManager.getCookieStore().getCookies().size() > 0) {
                conn.setRequestProperty("Cookie", TextUtils.join(";", msCookieManager.getCookieStore().getCookies()));
            }

            // 加入資料到 Request Body
            writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            writer.write(strData);
            writer.close();

            // establish connection
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "訪問失敗" + responseCode + " " + getResponseStr(conn.getErrorStream()));
                return null;
            }

            msReturn = getResponseStr(conn.getInputStream() );
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "getMakeBatchOrder exception: " + e.getMessage());
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }

    /**
     * AddDeposit
     * */
    public static String getAddDeposit(String strUrl, String strData) {
        // Sends the same JSON POST as getMakeBatchOrder but without the verification token or the
        // XMLHttpRequest header; only the session cookies go along with the body.
        String msReturn = null;
        BufferedWriter writer = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(strUrl));

            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setDoOutput(true); // a body follows (Android allows it unset; java.net does not)

            conn.setRequestProperty("Content-type", "application/json; charset=UTF-8");

            if ( msCookieManager.getCookieStore().getCookies().size() > 0) {
                conn.setRequestProperty("Cookie", TextUtils.join(";", msCookieManager.getCookieStore().getCookies()));
            }

            // 加入資料到 Request Body
            writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            writer.write(strData);
            writer.close();

            // establish connection
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "訪問失敗" + responseCode + " " + getResponseStr(conn.getErrorStream()));
                return null;
            }

            msReturn = getResponseStr(conn.getInputStream() );
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "AddDeposit exception: " + e.getMessage());
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }

    /**
     * Add order
     * */
    public static String getAddOrder(String strUrl, String strToken, String strData) {
        // Has the same request shape as getMakeBatchOrder: a JSON body, RequestVerificationToken,
        // the XMLHttpRequest marker and the session cookies. Only the URL and the body differ, and
        // the caller supplies both.
        String msReturn = null;
        BufferedWriter writer = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(strUrl));

            conn.setRequestMethod("POST");
            conn.setDoOutput(true); // a body follows (Android allows it unset; java.net does not)
            conn.setConnectTimeout(10000);

            conn.setRequestProperty("Content-type", "application/json; charset=UTF-8");
            conn.setRequestProperty("RequestVerificationToken", strToken);
            conn.setRequestProperty("X-Requested-With", "XMLHttpRequest");

            if ( msCookieManager.getCookieStore().getCookies().size() > 0) {
                conn.setRequestProperty("Cookie", TextUtils.join(";", msCookieManager.getCookieStore().getCookies()));
            }

            // 加入資料到 Request Body
            writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            writer.write(strData);
            writer.close();

            // establish connection
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "訪問失敗" + responseCode + " " + getResponseStr(conn.getErrorStream()));
                return null;
            }

            msReturn = getResponseStr(conn.getInputStream() );
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "getMakeBatchOrder exception: " + e.getMessage());
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }

    /**
     * 訂單表單頁面
     * */
    public static String getSaveOrder(String strUrl, String strToken) {
        // GET that carries the same token and XMLHttpRequest headers as the order posts, along
        // with the session cookies. The JSON Content-type is sent even though the request has no
        // body.
        String msReturn = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(strUrl));
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);

            conn.setRequestProperty("Content-type", "application/json; charset=UTF-8");
            conn.setRequestProperty("RequestVerificationToken", strToken);
            conn.setRequestProperty("X-Requested-With", "XMLHttpRequest");

            if ( msCookieManager.getCookieStore().getCookies().size() > 0) {
                conn.setRequestProperty("Cookie", TextUtils.join(";", msCookieManager.getCookieStore().getCookies()));
            }

            // establish connection
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "訪問失敗" + responseCode + " " + getResponseStr(conn.getErrorStream()));
                return null;
            }

            msReturn = getResponseStr(conn.getInputStream() );
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "getMakeBatchOrder exception: " + e.getMessage());
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }


    /**
     * 獲取圖形認證
     * */
    public static Bitmap getCaptchaView(String strUrl) {
        // Downloads the captcha image without sending cookies, stores the reply's cookies in
        // msCookieManagerCaptchaView, and decodes the body into a Bitmap. The cookies are saved
        // before the body is read, and getAjaxSignUp later sends them back with the sign-up form.
        Bitmap bmp = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(strUrl));

            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);

            // establish connection
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "getCoEditionUploadHtml 訪問失敗" + responseCode + getResponseStr(conn.getErrorStream()));
                return null;
            }

            // Cookie 設定
            List<String> cookiesHeader = conn.getHeaderFields().get(COOKIES_HEADER);
            if (cookiesHeader != null) {
                for (String sCookie : cookiesHeader)
                    msCookieManagerCaptchaView.getCookieStore().add(null, HttpCookie.parse(sCookie).get(0));
            }

            // BitmapFactory.decodeStream returns null when the bytes are not a decodable image, so
            // a 200 reply that carries an HTML page also yields null.
            bmp = BitmapFactory.decodeStream(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return bmp;
    }

    /**
     * 檢查帳號
     * */
    public static String getCheckDupName(String strUrl, Map<String, String> params) {
        // Posts a form without sending cookies, then adds any Set-Cookie values from the reply to
        // msCookieManager, so later session calls send the cookies from this check. The form is
        // built as in getLogin, and an empty map returns null.
        String msReturn = null;
        HttpURLConnection conn = null;

        Log.d("debug", "getCheckDupName url: " + strUrl);

        try {
            conn = getConnect(new URL(strUrl));
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setDoOutput(true);

            // 設定 post data
            StringBuffer postBody = new StringBuffer();
            for(Map.Entry<String, String> entry : params.entrySet())
            {
                postBody.append(entry.getKey())
                        .append('=');
                postBody.append(URLEncoder.encode(entry.getValue(), "UTF-8"))
                        .append('&');
            }
            postBody.deleteCharAt(postBody.length() - 1);

            // 加入 post data
            OutputStream os = conn.getOutputStream();
            os.write(postBody.toString().getBytes());
            os.flush();
            os.close();

            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "訪問失敗" + responseCode);
                return null;
            }

            // Cookie 設定
            List<String> cookiesHeader = conn.getHeaderFields().get(COOKIES_HEADER);
            if (cookiesHeader != null) {
                for (String sCookie : cookiesHeader)
                    msCookieManager.getCookieStore().add(null, HttpCookie.parse(sCookie).get(0));
            }

            // 回傳回應
            msReturn = getResponseStr(conn.getInputStream() );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }

    /**
     * 註冊
     * */
    public static String getAjaxSignUp(String strUrl, Map<String, String> params) {
        // Posts the sign-up form with the captcha cookies instead of the session cookies, then
        // stores cookies from the reply in msCookieManager, where later calls read them.
        // getCaptchaView must run first; otherwise the captcha store is empty and no Cookie header
        // is sent.
        String msReturn = null;
        HttpURLConnection conn = null;

        Log.d("debug", "getAjaxSignUp url: " + strUrl);

        try {
            conn = getConnect(new URL(strUrl));
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setDoOutput(true);

            // 設定 cookie
            if ( msCookieManagerCaptchaView.getCookieStore().getCookies().size() > 0) {
                conn.setRequestProperty("Cookie", TextUtils.join(";", msCookieManagerCaptchaView.getCookieStore().getCookies()));
            }

            // 設定 post data
            StringBuffer postBody = new StringBuffer();
            for(Map.Entry<String, String> entry : params.entrySet())
            {
                postBody.append(entry.getKey())
                        .append('=');
                postBody.append(URLEncoder.encode(entry.getValue(), "UTF-8"))
                        .append('&');
            }
            postBody.deleteCharAt(postBody.length() - 1);

            // 加入 post data
            OutputStream os = conn.getOutputStream();
            os.write(postBody.toString().getBytes());
            os.flush();
            os.close();

            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "訪問失敗" + responseCode);
                return null;
            }

            // Cookie 設定
            List<String> cookiesHeader = conn.getHeaderFields().get(COOKIES_HEADER);
            if (cookiesHeader != null) {
                for (String sCookie : cookiesHeader)
                    msCookieManager.getCookieStore().add(null, HttpCookie.parse(sCookie).get(0));
            }

            // 回傳回應
            msReturn = getResponseStr(conn.getInputStream() );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }

    /**
     * Update Invoice Email
     * */
    public static String updateInvoiceEmail(String strUrl, String strData) {
        // JSON POST with the session cookies and no token header. On failure it logs both the
        // status and the error body before returning null.
        String msReturn = null;
        BufferedWriter writer = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(strUrl));

            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setDoOutput(true); // a body follows (Android allows it unset; java.net does not)

            conn.setRequestProperty("Content-type", "application/json; charset=UTF-8");

            if ( msCookieManager.getCookieStore().getCookies().size() > 0) {
                conn.setRequestProperty("Cookie", TextUtils.join(";", msCookieManager.getCookieStore().getCookies()));
            }

            // 加入資料到 Request Body
            writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            writer.write(strData);
            writer.close();

            // establish connection
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "updateInvoiceEmail 訪問失敗" + responseCode + getResponseStr(conn.getErrorStream()));
                return null;
            }

            msReturn = getResponseStr(conn.getInputStream() );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }


    /**
     * Posts a form with the session cookies and reads the reply inline, the same way
     * getResponseStr does, so the lines are joined without separators. As in getLogin, an empty
     * params map ends in null before anything is sent.
     */
    public static String updateNotifiInfo(String strUrl, Map<String, String> params) {
        String msReturn = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(strUrl));
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setDoOutput(true);

            // 設定 cookies
            if (msCookieManager.getCookieStore().getCookies().size() > 0) {
                conn.setRequestProperty("Cookie", TextUtils.join(";", msCookieManager.getCookieStore().getCookies()));
            }

            // 設定 post data
            StringBuffer postBody = new StringBuffer();
            for(Map.Entry<String, String> entry : params.entrySet())
            {
                postBody.append(entry.getKey()).append('=');
                postBody.append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
            }
            postBody.deleteCharAt(postBody.length() - 1);

            // 加入 post data
            OutputStream os = conn.getOutputStream();
            os.write(postBody.toString().getBytes());
            os.flush();
            os.close();

            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "訪問失敗" + responseCode);
                return null;
            }

            InputStream is = conn.getInputStream();

            BufferedReader inputReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuffer sb = new StringBuffer();
            String msg = null;
            while ((msg = inputReader.readLine()) != null) {
                sb.append(msg);
            }
            inputReader.close();
            msReturn = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }


    /**
     * 線上儲值
     * */
    public static String getAllPayOrderInfo(String strUrl) {
        // Plain GET without cookies. The order information comes back as raw text for the caller
        // to parse.
        String msReturn = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(strUrl));
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);

            // establish connection
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "getAllPayOrderInfo 訪問失敗" + responseCode + getResponseStr(conn.getErrorStream()));
                return null;
            }

            msReturn = getResponseStr(conn.getInputStream() );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }

    /**
     * 線上儲值網址
     * */
    public static String getOnlineDepositStatus(String orderid, String publicToken) {
        // GET without cookies to a URL built from fixed configuration and the two arguments; it
        // returns the body on 200 and null otherwise.
        String msReturn = null;
        HttpURLConnection conn = null;

        try {
            // "orderid=" is appended directly to the configured base, so the base sets the
            // separator before it. The arguments are not URL-encoded and must not contain
            // characters such as '&', '#' or spaces. For orderid "A1" and token "t", the appended
            // text is "orderid=A1&publicToken=t".
            conn = getConnect(new URL(WebConfig.URL_GET_ONLINE_DEPOSIT_STATUS + "orderid=" + orderid + "&publicToken=" + publicToken));
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);

            // establish connection
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "訪問失敗" + responseCode);
                return null;
            }

            msReturn = getResponseStr(conn.getInputStream() );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }

    /**
     * 刪除訂單
     * */
    public static String postDeleteOrder(String strUrl, String strData, String strToken ) {
        // JSON POST with the token, the XMLHttpRequest marker and the session cookies, like
        // getAddOrder. The argument order here is (url, data, token), while getAddOrder takes
        // (url, token, data); swapping them sends the token as the body.
        String msReturn = null;
        BufferedWriter writer = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(strUrl));

            conn.setRequestMethod("POST");
            conn.setDoOutput(true); // a body follows (Android allows it unset; java.net does not)
            conn.setConnectTimeout(10000);
            conn.setRequestProperty("Content-type", "application/json");
            conn.setRequestProperty("RequestVerificationToken", strToken);
            conn.setRequestProperty("X-Requested-With", "XMLHttpRequest");

            if ( msCookieManager.getCookieStore().getCookies().size() > 0) {
                conn.setRequestProperty("Cookie", TextUtils.join(";", msCookieManager.getCookieStore().getCookies()));
            }

            // 加入資料到 Request Body
            writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            writer.write(strData);
            writer.close();

            // establish connection
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "訪問失敗" + responseCode + " " + getResponseStr(conn.getErrorStream()));
                return null;
            }

            msReturn = getResponseStr(conn.getInputStream() );
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("error", "post exception: " + e.getMessage());
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }
    /**
     * Plain GET with no cookies and no headers beyond those getConnect adds. On a non-200 status
     * only the status is logged.
     */
    public static String getPhotoPrintConfig(String strUrl) {
        String msReturn = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(strUrl));
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);

            // establish connection
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "訪問失敗" + responseCode);
                return null;
            }

            msReturn = getResponseStr(conn.getInputStream() );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }


    /**
     * Get AIPS Member
     * */
    public static String getAIPSMember(String memberID) {
        String msReturn = null;
        HttpURLConnection conn = null;

        try {
            // The path is built as base + memberID + "/json", so memberID "123" gives a URL ending
            // in "123/json". A null memberID puts the text "null" into the path.
            conn = getConnect(new URL(WebConfig.URL_GET_AIPS_MEMBER + memberID + '/' + "json"));

            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);

            // establish connection
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "訪問失敗" + responseCode);
                return null;
            }

            msReturn = getResponseStr(conn.getInputStream() );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }

    /**
     * Get AIPS Member by public token
     * */
    public static String getAIPSMemberByPublicToken(String strUrl) {
        // GET with the session cookies and a JSON Content-type header. Only the method name is
        // logged, not the URL.
        String msReturn = null;
        HttpURLConnection conn = null;

        Log.d("debug", "getAIPSMemberByPublicToken");

        try {
            conn = getConnect(new URL(strUrl));

            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);

            conn.setRequestProperty("Content-type", "application/json; charset=UTF-8");

            if ( msCookieManager.getCookieStore().getCookies().size() > 0) {
                conn.setRequestProperty("Cookie", TextUtils.join(";", msCookieManager.getCookieStore().getCookies()));
            }

            // establish connection
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "訪問失敗" + responseCode);
                return null;
            }

            msReturn = getResponseStr(conn.getInputStream() );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }


    /**
     * 線上儲值網址 - LinePay request
     * */
    public static String getLinePayUrl(String params) {
        // msReturn starts as "" and the non-200 branch returns "", so every failure, exceptions
        // included, yields an empty string instead of null. A 200 reply with an empty body looks
        // the same, so callers test isEmpty rather than null.
        String msReturn = "";
        HttpURLConnection conn = null;

        try {
            // params is appended to WebConfig.LINEPAY unchanged, so it must already be an encoded
            // query string.
            conn = getConnect(new URL(WebConfig.LINEPAY + params));
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);

            // establish connection
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "訪問失敗" + responseCode);
                return "";
            }

            msReturn = getResponseStr(conn.getInputStream() );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }

    /**
     * 線上儲值網址 - LinePay reqConfirm
     * */
    public static String getLinePayReceive(String params) {
        // Same shape as getLinePayUrl, with WebConfig.LINEPAY_RECEIVE as the base: a failure and
        // an empty 200 body both return "".
        String msReturn = "";
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(WebConfig.LINEPAY_RECEIVE + params));
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);

            // establish connection
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "訪問失敗" + responseCode);
                return "";
            }

            msReturn = getResponseStr(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }

    /**
     * GET，使用指定的 CookieManager 帶入 cookie
     * */
    public static String get(String strUrl, CookieManager manager) {
        // Generic GET whose cookies come from the caller's store instead of a fixed one. A null
        // manager or an empty store sends no Cookie header, and cookies in the reply are not
        // stored anywhere.
        String msReturn = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(strUrl));
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);

            if (manager != null && manager.getCookieStore().getCookies().size() > 0) {
                conn.setRequestProperty("Cookie", TextUtils.join(";", manager.getCookieStore().getCookies()));
            }

            // establish connection
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "訪問失敗" + responseCode);
                return null;
            }

            msReturn = getResponseStr(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }

    /**
     * POST form data
     * */
    public static String post(String strUrl, Map<String, String> params) {
        // Generic form POST that sends no cookies and stores none from the reply. The body is
        // built as in getLogin, so an empty map returns null before anything is sent.
        String msReturn = null;
        HttpURLConnection conn = null;

        try {
            conn = getConnect(new URL(strUrl));
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setDoOutput(true);

            // 設定 post data
            StringBuffer postBody = new StringBuffer();
            for(Map.Entry<String, String> entry : params.entrySet())
            {
                postBody.append(entry.getKey()).append('=');
                postBody.append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
            }
            postBody.deleteCharAt(postBody.length() - 1);

            // 加入 post data
            OutputStream os = conn.getOutputStream();
            os.write(postBody.toString().getBytes());
            os.flush();
            os.close();

            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d("error", "訪問失敗" + responseCode);
                return null;
            }

            msReturn = getResponseStr(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return msReturn;
    }

}
