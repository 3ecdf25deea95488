/*
 * Stand-in shop server: a small working replacement for the shop's web server (which can't be had),
 * a plain HTTP/1.1 server on a loopback socket (the JDK's com.sun.net.httpserver writes "Set-cookie",
 * which the app's header lookup "Set-Cookie" misses on the JDK's HttpURLConnection). It answers every
 * call of config.WebConfig from its own state (Store) and the data in stubs/shopserver/data.
 * Payment services are plain stand-ins that answer unpaid.
 * Alone: java -cp target/classes shopserver.ShopServer PORT (run from the project root).
 */
package shopserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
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

    public static void main(String[] args) throws InterruptedException {
        System.out.println("http://127.0.0.1:" + start(Integer.parseInt(args[0])) + "/");
        Thread.currentThread().join();
    }

    private static int start(int port) {
        try {
            Store store = new Store(java.nio.file.Paths.get("stubs/shopserver/data"));
            ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "shop-server");
                t.setDaemon(true);
                return t;
            });
            pool.execute(() -> {
                while (true) {
                    try {
                        Socket socket = server.accept();
                        pool.execute(() -> serve(store, socket));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            return server.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException("shop server could not start on port " + port, e);
        }
    }

    /** One request per connection: request line, headers, a Content-Length body; the answer, then close. */
    private static void serve(Store store, Socket socket) {
        try (Socket s = socket; InputStream in = new BufferedInputStream(s.getInputStream()); OutputStream out = s.getOutputStream()) {
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                // Repeated header lines are joined with "; ", where HTTP joins them with ", ". Two
                // Cookie lines therefore reach Req as one a=b; c=d value.
                headers.merge(h.substring(0, colon).trim(), h.substring(colon + 1).trim(), (a, b) -> a + "; " + b);
            }
            // Only a Content-Length body is read. A chunked request body, which HTTP/1.1 allows,
            // is left unread and the body is empty.
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("Content-Length", "0")));
            Res res;
            try {
                res = store.handle(new Req(URI.create(request[1]), headers, body));
            } catch (RuntimeException e) {
                e.printStackTrace();
                res = new Res(500, "text/plain", String.valueOf(e));
            }
            // Every code other than 200 gets the reason phrase Error, so a 404 is sent as "404
            // Error" rather than HTTP's usual "Not Found".
            StringBuilder head = new StringBuilder("HTTP/1.1 " + res.code + (res.code == 200 ? " OK" : " Error") + "\r\n");
            head.append("Content-Type: ").append(res.type).append("\r\nContent-Length: ").append(res.body.length)
                    .append("\r\nConnection: close\r\n");
            for (String c : res.cookies) head.append("Set-Cookie: ").append(c).append("\r\n");
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            out.write(res.body);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new IOException("connection closed");
            if (c != '\r') line.write(c);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    /** One request: path without the leading "/", query and form fields, cookies, body. */
    static final class Req {
        final String path, host;
        final byte[] body;
        final Map<String, String> params = new HashMap<>(), cookies = new HashMap<>(), headers;

        Req(URI target, Map<String, String> headers, byte[] body) {
            this.headers = headers;
            this.body = body;
            path = target.getRawPath().substring(1);
            host = header("Host");
            parseForm(target.getRawQuery());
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

        String header(String name) { return headers.get(name); }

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
