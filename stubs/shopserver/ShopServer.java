/*
 * Stand-in shop server: a small working replacement for the shop's web server (which can't be had),
 * on the JDK's HTTP server. It answers every call of config.WebConfig from its own state (Store) and
 * the data in stubs/shopserver/data. Payment services are plain stand-ins that answer unpaid.
 * Alone: java -cp target/classes shopserver.ShopServer PORT (run from the project root).
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class ShopServer {
    static final String SESSION = "ShopSession", CAPTCHA = "ShopCaptcha";

    /** Starts the server once per JVM on the loopback port that System property shop.server names. */
    public static synchronized String ensureStarted() {
        // Robolectric loads this class in several class loaders: the started flag lives in the
        // System properties, which all of them share.
        synchronized (System.getProperties()) {
            if (System.getProperty("shop.server.started") == null) {
                String base = System.getProperty("shop.server");
                int port = base == null ? 0 : URI.create(base).getPort();
                System.setProperty("shop.server", "http://127.0.0.1:" + start(port) + "/");
                System.setProperty("shop.server.started", "true");
            }
            return System.getProperty("shop.server");
        }
    }

    public static void main(String[] args) {
        System.out.println("http://127.0.0.1:" + start(Integer.parseInt(args[0])) + "/");
    }

    private static int start(int port) {
        try {
            Store store = new Store(java.nio.file.Paths.get("stubs/shopserver/data"));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", ex -> serve(store, ex));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "shop-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            return server.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException("shop server could not start on port " + port, e);
        }
    }

    private static void serve(Store store, HttpExchange ex) throws IOException {
        Res res;
        try {
            res = store.handle(new Req(ex));
        } catch (RuntimeException e) {
            e.printStackTrace();
            res = new Res(500, "text/plain", String.valueOf(e));
        }
        for (String c : res.cookies) ex.getResponseHeaders().add("Set-Cookie", c);
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.code, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(res.body);
        }
    }

    /** One request: path without the leading "/", query and form fields, cookies, body. */
    static final class Req {
        final String method, path, host;
        final byte[] body;
        final Map<String, String> params = new HashMap<>(), cookies = new HashMap<>();
        final HttpExchange ex;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath().substring(1);
            host = ex.getRequestHeaders().getFirst("Host");
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                in.transferTo(b);
                body = b.toByteArray();
            }
            parseForm(ex.getRequestURI().getRawQuery());
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parseForm(text());
            // Cookie: a=b;c=d -- also as Java's RFC 2965 form (quoted values, $Path parts)
            String cookie = header("Cookie");
            if (cookie != null) for (String part : cookie.split("[;,]")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && !kv[0].startsWith("$")) cookies.put(kv[0], kv[1].replace("\"", ""));
            }
        }

        private void parseForm(String q) {
            if (q == null || q.isEmpty()) return;
            for (String part : q.split("&")) {
                String[] kv = part.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        String text() { return new String(body, StandardCharsets.UTF_8); }

        String param(String name) { return params.get(name); }

        /** The value of a query parameter whose name matches case-insensitively. */
        String paramIgnoreCase(String name) {
            for (Map.Entry<String, String> e : params.entrySet())
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            return null;
        }

        /** multipart/form-data parts: name to bytes (text fields are UTF-8). */
        Map<String, byte[]> parts() {
            Map<String, byte[]> parts = new HashMap<>();
            String type = header("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) return parts;
            byte[] delim = ("--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim())
                    .getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int headStart = pos + delim.length + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                int next = indexOf(body, delim, headStart);
                if (headEnd < 0 || next < 0) break;
                String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                int n = head.indexOf("name=\"");
                if (n >= 0) {
                    String name = head.substring(n + 6, head.indexOf('"', n + 6));
                    byte[] value = new byte[Math.max(0, next - 2 - (headEnd + 4))];
                    System.arraycopy(body, headEnd + 4, value, 0, value.length);
                    parts.put(name, value);
                }
                pos = next;
            }
            return parts;
        }

        private static int indexOf(byte[] data, byte[] pat, int from) {
            outer:
            for (int i = from; i <= data.length - pat.length; i++) {
                for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    /** One answer; always 200 except for a missing page or a server fault. */
    static final class Res {
        final int code;
        final String type;
        final byte[] body;
        final List<String> cookies = new ArrayList<>();

        Res(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }

        Res(int code, String type, String text) { this(code, type, text.getBytes(StandardCharsets.UTF_8)); }

        static Res json(Object o) { return new Res(200, "application/json; charset=utf-8", Json.write(o)); }

        static Res text(String s) { return new Res(200, "text/plain; charset=utf-8", s); }

        static Res html(String s) { return new Res(200, "text/html; charset=utf-8", s); }

        Res cookie(String name, String value) {
            cookies.add(name + "=" + value + "; Path=/; HttpOnly");
            return this;
        }
    }
}
