// Stand-in for the app's backend, which cannot be reached: a small HTTP server on 127.0.0.1 that keeps
// its state in memory. This file holds transport, routing and the response envelope, plus the two
// fixed hosts the app names: the country-code list and the object-storage form upload.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Store.m;

public final class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<Integer, StubServer> RUNNING = new HashMap<>();
    /** Endpoints that work without a login token. */
    private static final Set<String> OPEN = Set.of("userAccount/login", "userAccount/sendSms", "userAccount/register",
            "userAccount/updateUserPassword", "app/version/isUpToDate");

    /** One endpoint: returns the payload keys that go beside the envelope, or throws {@link Fail}. */
    interface Api { Map<String, Object> call(Req q); }

    /** A business failure: answered with HTTP 200, success false and this errorCode. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }
    static Fail fail(int code, String message) { return new Fail(code, message); }

    /** The merged parameters of one request (query, form or JSON body) and the caller its token names. */
    static final class Req {
        final Map<String, Object> p;
        final String uid, token;
        Req(Map<String, Object> p, String uid, String token) { this.p = p; this.uid = uid; this.token = token; }
        static String str(Object v) {
            return v instanceof Double d && d == Math.rint(d) ? String.valueOf(d.longValue()) : v == null ? null : String.valueOf(v);
        }
        String s(String k) { return str(p.get(k)); }
        String s(String k, String def) { String v = s(k); return v == null ? def : v; }
        String need(String k) {
            String v = s(k);
            if (v == null || v.isEmpty()) throw fail(90001, k + " is required");
            return v;
        }
        Integer i(String k) {
            String v = s(k);
            try { return v == null || v.isEmpty() ? null : (int) Double.parseDouble(v); } catch (NumberFormatException e) { throw fail(90001, k + " must be a number"); }
        }
        List<String> list(String k) {
            Object v = p.get(k);
            if (v instanceof List<?> l) return l.stream().map(Req::str).toList();
            return v == null || "".equals(v) ? List.of() : List.of(str(v).split(","));
        }
        String me() {
            if (uid == null) throw fail(90005, "login expired, please log in again");
            return uid;
        }
        /** The caller; an id in any of {@code keys} must name the caller too. */
        String actor(String... keys) {
            for (String k : keys) if (s(k) != null && !s(k).isEmpty() && !s(k).equals(me())) throw fail(90003, "you cannot act for another user");
            return me();
        }
        /** Copies the listed keys present in the request into {@code target}: ints for "is*"/"gender", strings otherwise. */
        void patch(Map<String, Object> target, String... keys) {
            for (String k : keys) if (p.containsKey(k)) target.put(k, k.startsWith("is") || k.equals("gender") ? (Object) Objects.requireNonNullElse(i(k), 0) : s(k, ""));
        }
    }

    private final HttpServer http;
    private final Store store = new Store();
    private final Map<String, Api> api = new HashMap<>();

    private StubServer(int port) throws IOException {
        Accounts.register(api, store);
        Social.register(api, store);
        Groups.register(api, store);
        Moments.register(api, store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
        http.start();
    }

    public static StubServer start(int port) {
        try { return new StubServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
    /**
     * Starts a server on {@code port} once per JVM and hands back the same one afterwards. A second
     * class loader (another Robolectric sandbox) has its own copy of this class: it stops the other
     * copy's server, found through a JVM-wide property, and takes the port over.
     */
    public static synchronized StubServer ensureStarted(int port) {
        String key = "stubserver.port." + port;
        StubServer s = RUNNING.get(port);
        if (s != null && System.getProperties().get(key) == s.stopper) return s;
        if (System.getProperties().get(key) instanceof Runnable other) other.run();
        RUNNING.put(port, s = start(port));
        System.getProperties().put(key, s.stopper);
        return s;
    }
    private final Runnable stopper = this::stopHttp;
    private void stopHttp() { http.stop(0); }
    public int port() { return http.getAddress().getPort(); }
    public void stop() {
        synchronized (StubServer.class) { RUNNING.values().remove(this); }
        http.stop(0);
    }

    // ---- test hooks ----
    public Store store() { return store; }
    public void reset() { synchronized (store) { store.reset(); } }
    public String smsCodeFor(String phone) { synchronized (store) { return store.smsCodes.get(phone); } }
    // ---- transport ----
    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath().replaceFirst("^/+", ""), ct = Objects.toString(x.getRequestHeaders().getFirst("Content-Type"), "");
            byte[] body = x.getRequestBody().readAllBytes();
            if (ct.startsWith("multipart/form-data") && (path.isEmpty() || path.equals("upload"))) { upload(x, body, ct); return; }
            if (path.startsWith("files/")) {
                byte[] f;
                synchronized (store) { f = store.files.get(path.substring(6)); }
                if (f == null) send(x, 404, "{\"error\":\"no such file\"}");
                else send(x, 200, f, Objects.toString(URLConnection.guessContentTypeFromName(path), "application/octet-stream"));
                return;
            }
            Map<String, Object> p = params(x.getRequestURI().getRawQuery(), body, ct);
            if (path.equals("user/regionlist")) { send(x, 200, GSON.toJson(m("code", 200, "result", Store.REGIONS))); return; }
            if (path.equals("oauth/2.0/token")) { // the recognition service's sign-in: a plain stand-in that answers
                // Any request gets a fresh random token, and no client credentials are checked,
                // whereas an OAuth 2.0 token endpoint refuses a client that fails to authenticate.
                send(x, 200, GSON.toJson(m("access_token", UUID.randomUUID().toString(), "expires_in", 2592000)));
                return;
            }
            if (path.equals("v2/query")) { // the storage SDK's zone query: point its upload hosts at this server
                List<String> here = List.of("127.0.0.1:" + port());
                Map<String, Object> hosts = m("main", here, "backup", List.of());
                send(x, 200, GSON.toJson(m("ttl", 86400, "up", m("acc", hosts, "src", hosts, "old_acc", hosts, "old_src", hosts))));
                return;
            }
            Api a = api.get(path);
            if (a == null) { send(x, 404, GSON.toJson(m("success", false, "errorCode", 404, "message", "no such endpoint: " + path))); return; }
            Map<String, Object> out = m("success", true, "errorCode", 0, "message", "ok", "timeZone", "GMT+08:00");
            try {
                synchronized (store) {
                    String token = x.getRequestHeaders().getFirst("token");
                    if (token == null) token = Objects.toString(x.getRequestHeaders().getFirst("Authorization"), "").replaceFirst("^Bearer ", "");
                    String uid = store.tokens.get(token);
                    if (uid == null && !OPEN.contains(path)) throw fail(90005, "login expired, please log in again");
                    out.putAll(a.call(new Req(p, uid, token)));
                }
            } catch (Fail f) {
                out = m("success", false, "errorCode", f.code, "message", f.getMessage(), "timeZone", "GMT+08:00");
            }
            send(x, 200, GSON.toJson(out));
        } catch (RuntimeException e) {
            send(x, 500, GSON.toJson(m("success", false, "errorCode", 500, "message", String.valueOf(e))));
        } finally {
            x.close();
        }
    }

    private static void send(HttpExchange x, int status, String json) throws IOException {
        send(x, status, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }
    private static void send(HttpExchange x, int status, byte[] b, String type) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        x.getResponseBody().write(b);
    }

    /** Query string, then a JSON object body or a form body; JSON lists stay lists. */
    static Map<String, Object> params(String rawQuery, byte[] body, String ct) {
        Map<String, Object> p = form(rawQuery);
        String s = new String(body, StandardCharsets.UTF_8).trim();
        if (s.startsWith("{")) p.putAll(Store.c(GSON.fromJson(s, Map.class)));
        else if (ct.contains("x-www-form-urlencoded") || s.contains("=")) p.putAll(form(s));
        return p;
    }
    private static Map<String, Object> form(String q) {
        Map<String, Object> p = new LinkedHashMap<>();
        if (q != null && !q.isEmpty()) for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), StandardCharsets.UTF_8), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    // ---- object-storage form upload: fields token, key, file (crc32, fname ignored) ----
    private void upload(HttpExchange x, byte[] body, String ct) throws IOException {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        Map<String, Object> parts = bm.find() ? multipart(body, ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1)) : Map.of();
        byte[] file = parts.get("file") instanceof byte[] b ? b : null;
        String key = parts.get("key") instanceof String k && !k.isEmpty() ? k : null;
        synchronized (store) {
            // The token passes if the stub handed it out earlier, and nothing else is checked,
            // whereas the storage service itself verifies the upload token's signature and its
            // deadline.
            if (!store.uploadTokens.contains(parts.get("token"))) { send(x, 401, "{\"error\":\"bad token\"}"); return; }
            if (file == null) { send(x, 400, "{\"error\":\"file is required\"}"); return; }
            String hash = etag(file);
            if (key == null) key = hash;
            store.files.put(key, file);
            send(x, 200, GSON.toJson(m("key", key, "hash", hash)));
        }
    }
    private static Map<String, Object> multipart(byte[] b, byte[] delim) {
        Map<String, Object> parts = new HashMap<>();
        Pattern name = Pattern.compile("\\bname=\"([^\"]*)\"");
        for (int i = indexOf(b, delim, 0), next; i >= 0 && i + delim.length + 2 <= b.length && b[i + delim.length] != '-'; i = next) {
            int head = i + delim.length + 2, data = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head) + 4;
            next = indexOf(b, delim, data);
            if (data < 4 || next < 0) break;
            String h = new String(b, head, data - 4 - head, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, data, next - 2);
            Matcher nm = name.matcher(h);
            if (nm.find()) parts.put(nm.group(1), h.contains("filename=") ? content : new String(content, StandardCharsets.UTF_8));
        }
        return parts;
    }
    private static int indexOf(byte[] b, byte[] n, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (b[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }
    /** The storage service's content hash: SHA-1 over 4 MiB blocks, URL-safe base64 with a one-byte prefix. */
    static String etag(byte[] data) {
        try {
            MessageDigest all = MessageDigest.getInstance("SHA-1");
            int block = 4 << 20, n = Math.max(1, (data.length + block - 1) / block);
            byte[] sha = null;
            for (int i = 0; i < n; i++) {
                MessageDigest one = MessageDigest.getInstance("SHA-1");
                one.update(data, i * block, Math.min(block, data.length - i * block));
                sha = one.digest();
                all.update(sha);
            }
            byte[] out = new byte[21];
            out[0] = (byte) (n == 1 ? 0x16 : 0x96);
            System.arraycopy(n == 1 ? sha : all.digest(), 0, out, 1, 20);
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }
}
