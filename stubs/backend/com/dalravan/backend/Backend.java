// Stand-in for the app's remote backend (catalog, sign-in, endpoints, search, billing, geo-IP, data counter, analytics):
// one JDK HTTP/HTTPS server answering every host the app names (build/tls.sh makes its hosts file, key and trust store).
// Answers are computed from data.json (setting backend.data) and the request. Started by tests (start()) or as a process (main).
package com.dalravan.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    public interface Handler { Object handle(Req r) throws Exception; }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    final Map<String, Object> data;

    @SuppressWarnings("unchecked")
    private Backend() throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(System.getProperty("backend.data", "stubs/backend/data.json")), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, Map.class);
        }
        AppRoutes.register(this);
        SdkRoutes.register(this);
    }

    /** Host "*" matches any host; a path starting with "*" matches a path suffix; the most specific route wins. */
    public void route(String host, String path, Handler h) { routes.put(host + " " + path, h); }

    /** Starts the server once per JVM; Robolectric sandboxes each load this class, so the guard is a system property. */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty("backend.started") != null) return;
            try {
                new Backend().listen();
            } catch (Exception e) {
                throw new IllegalStateException("backend did not start: " + e, e);
            }
            System.setProperty("backend.started", "true");
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend listening on " + address().getHostAddress() + " ports 443 and 80");
        Thread.currentThread().join();
    }

    // State shared by every class loader in the JVM: a JDK map kept in the system properties.
    @SuppressWarnings("unchecked")
    public static Map<String, Object> state() {
        Properties p = System.getProperties();
        synchronized (p) { return (Map<String, Object>) p.computeIfAbsent("backend.state", k -> new ConcurrentHashMap<String, Object>()); }
    }
    @SuppressWarnings("unchecked")
    private static <T> T state(String name, Supplier<T> make) { return (T) state().computeIfAbsent(name, k -> make.get()); }
    public static Set<String> set(String name) { return state(name, ConcurrentHashMap::newKeySet); }
    public static Map<String, String> map(String name) { return state(name, ConcurrentHashMap::new); }
    public static List<String> list(String name) { return state(name, CopyOnWriteArrayList::new); }

    public static void reset() { state().clear(); }
    public static void grant(String what) { set("grants").add(what); }
    public static boolean granted(String what) { return set("grants").contains(what); }
    public static String code(String email) { return issue("codes", email); }
    public static String token(String email) { return issue("tokens", email); }
    public static List<String> hits(String part) { return list("log").stream().filter(l -> l.contains(part)).collect(Collectors.toList()); }

    private static String issue(String kind, String email) {
        String key = key();
        map(kind).put(key, email);
        return key;
    }

    /** A new random key (codes, tokens, endpoint keys). */
    static String key() { return new java.math.BigInteger(130, new SecureRandom()).toString(36); }

    public static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    /** The address the hosts file gives the app's hosts; the loopback address when there is no hosts file. */
    private static InetAddress address() {
        try {
            return InetAddress.getByName("api.vodplatform.example");
        } catch (IOException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    private void listen() throws Exception {
        File tls = new File(System.getProperty("backend.tls", new File(System.getProperty("jdk.net.hosts.file", "target/tls/hosts")).getParent()));
        char[] pw = "changeit".toCharArray();
        // SunJSSE is made once with Conscrypt (Robolectric's) out of the way; made after Conscrypt, it never answers.
        List<Provider> conscrypt = new ArrayList<>();
        for (Provider p : Security.getProviders()) if (p.getName().contains("Conscrypt")) { conscrypt.add(p); Security.removeProvider(p.getName()); }
        SSLContext ssl;
        try (InputStream in = new FileInputStream(new File(tls, "keys.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, pw);
            ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            ssl.createSSLEngine();
        } finally {
            for (int i = 0; i < conscrypt.size(); i++) Security.insertProviderAt(conscrypt.get(i), i + 1);
        }
        InetAddress at = address();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(at, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(at, 80), 0);
        Thread starter = new Thread(() -> { // daemon, so the servers' threads are daemons too
            for (HttpServer s : List.of(https, http)) {
                s.createContext("/", this::serve);
                s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; }));
                s.start();
            }
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    private Handler find(String host, String path) {
        Handler best = null;
        int score = -1;
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String[] k = e.getKey().split(" ", 2);
            boolean pathOk = k[1].startsWith("*") ? path.endsWith(k[1].substring(1)) : path.startsWith(k[1]);
            int s = (k[0].equals(host) ? 1000 : 0) + k[1].length();
            if ((k[0].equals(host) || k[0].equals("*")) && pathOk && s > score) { best = e.getValue(); score = s; }
        }
        return best;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply out;
        try {
            Req r = new Req(ex);
            String token = r.header("Smv-Access-Token"); // logged too, for tests of who sends it
            list("log").add(token == null ? r.toString() : r + " Smv-Access-Token: " + token);
            Handler h = find(r.host, r.path);
            // tests: a request containing a part of set("down") gets 503, as from a failing server
            if (set("down").stream().anyMatch(r.toString()::contains)) h = q -> Reply.json(503, m("code", 503, "status", "unavailable"));
            // tests: one containing a part of set("cut") has its connection closed unanswered, as by a failing network
            if (set("cut").stream().anyMatch(r.toString()::contains)) { ex.close(); return; }
            Object o = h == null ? null : h.handle(r);
            out = o == null ? Reply.json(404, m("code", 404, "status", "not found")) : o instanceof Reply ? (Reply) o : Reply.json(200, o);
        } catch (Exception e) {
            out = Reply.json(500, m("code", 500, "status", String.valueOf(e)));
        }
        if (out.location != null) ex.getResponseHeaders().set("Location", out.location);
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out.body); }
    }

    public static final class Req {
        public final String method, host, path, query, body;
        public final InetAddress from;
        private final HttpExchange ex;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            String h = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            host = h.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            path = ex.getRequestURI().getPath();
            query = ex.getRequestURI().getRawQuery();
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            from = ex.getRemoteAddress().getAddress();
        }

        public String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        public String seg(int i) {
            String[] s = path.substring(1).split("/");
            return i < s.length ? s[i] : null;
        }

        /** Query first, then a form body, then a top-level field of a JSON body. */
        public String param(String name) {
            String v = form(query).get(name);
            if (v == null && body.startsWith("{")) { Object o = json().get(name); v = o == null ? null : String.valueOf(o); }
            return v != null ? v : form(body.startsWith("{") ? null : body).get(name);
        }

        @SuppressWarnings("unchecked")
        public Map<String, Object> json() {
            Map<String, Object> o = body.startsWith("{") ? new Gson().fromJson(body, Map.class) : null;
            return o == null ? new HashMap<>() : o;
        }

        private static Map<String, String> form(String s) {
            Map<String, String> out = new HashMap<>();
            if (s != null) for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) out.putIfAbsent(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
            return out;
        }

        @Override
        public String toString() { return method + " " + host + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body); }
    }

    public static final class Reply {
        final int status;
        final String type, location;
        final byte[] body;

        private Reply(int status, String type, byte[] body, String location) {
            this.status = status; this.type = type; this.body = body; this.location = location;
        }

        public static Reply of(int status, String type, byte[] body) { return new Reply(status, type, body, null); }
        public static Reply json(int status, Object o) { return of(status, "application/json; charset=utf-8", new Gson().toJson(o).getBytes(StandardCharsets.UTF_8)); }
        public static Reply redirect(String url) { return new Reply(302, "text/plain", new byte[0], url); }
    }
}
