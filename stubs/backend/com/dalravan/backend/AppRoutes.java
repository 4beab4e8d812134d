// The app's own endpoints on the stand-in backend: catalog, search, sign-in, endpoints, billing, geo-IP, pages, images,
// streams, plus the data counter and the Matomo collector (any host).
package com.dalravan.backend;

import com.dalravan.backend.Backend.Reply;
import com.dalravan.backend.Backend.Req;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;

import javax.imageio.ImageIO;

import static com.dalravan.backend.Backend.m;

@SuppressWarnings("unchecked")
final class AppRoutes {
    private static final String CATALOG = "/v2/custom/tenant/nf/", STREAMS = "https://apps.vodplatform.example";
    private final Map<String, Object> data, titles;

    private AppRoutes(Map<String, Object> data) {
        this.data = data;
        titles = (Map<String, Object>) data.get("titles");
    }

    static void register(Backend b) {
        AppRoutes a = new AppRoutes(b.data);
        String api = "api.vodplatform.example", sh = "api.streamhost.example";
        b.route(api, CATALOG + "home", r -> ok(m("highlights", a.list("highlights", a::highlight), "sections", a.list("sections", a::section))));
        b.route(api, CATALOG + "list", r -> ok(List.of(a.sectionFor(r.param("l")))));
        b.route(api, CATALOG + "detail", a::detail);
        b.route(api, "/v2/images", r -> png(r.param("v")));
        b.route(api, "/v3/paypal/subscription/cancel", r -> Backend.set("grants").remove(String.valueOf(r.param("identity_key")))
                ? m("code", 200, "status", "OK") : Reply.json(404, m("code", 404, "status", "ERR_NO_SUBSCRIPTION")));
        b.route("tenant.oauth.vodplatform.example", "/mobile-app-1/identity/login/", AppRoutes::login);
        b.route("tenant.oauth.vodplatform.example", "/mobile-app-1/identity/oauth/token", AppRoutes::exchange);
        b.route(sh, "/v2/identity/email", AppRoutes::email);
        b.route(sh, "/v2/endpoint/", AppRoutes::endpoint);
        b.route("api.vod.example", "/v2/endpoint/", AppRoutes::endpoint);
        b.route(sh, "/v2/client/", AppRoutes::connection);
        b.route(sh, "/v3/", a::search);
        b.route("ip-api.geoip.example", "/json", a::geoIp);
        for (String host : List.of("statics.vodplatform.example", "statics.vod.example")) b.route(host, "/", AppRoutes::page);
        b.route("*", "*.png", r -> png(r.path));
        b.route("*", "*.jpg", r -> png(r.path));
        b.route("*", "*.m3u8", a::stream);
        b.route("*", "*matomo.php", r -> m("status", "success", "tracked", r.json().get("requests") instanceof List ? ((List<?>) r.json().get("requests")).size() : 1));
        b.route("*", "/api/v2/client/", a::counter);
    }

    private static Map<String, Object> ok(Object data) { return m("code", 200, "status", "OK", "data", data); }
    private static String image(String name) { return "https://statics.vod.example/thumbnail/" + name + ".jpg"; }
    private static int num(Object o) { return o == null ? 0 : ((Number) o).intValue(); }
    private static String s(Object o) { return o == null ? null : String.valueOf(o); }

    private List<Object> list(String name, java.util.function.Function<Map<String, Object>, Object> f) {
        List<Object> out = new ArrayList<>();
        for (Object o : (List<Object>) data.get(name)) out.add(f.apply((Map<String, Object>) o));
        return out;
    }

    private Map<String, Object> title(String key) { return key == null ? null : (Map<String, Object>) titles.get(key); }
    private String genres(Map<String, Object> t) { return String.join(", ", (List<String>) t.get("genres")); }
    private boolean open(String key) { return !Boolean.TRUE.equals(title(key).get("paid")) || Backend.granted(key); }
    private String trailer(String key) { return key + "-trailer"; }
    private String url(String key, String skey) { return STREAMS + "/vod/" + key + "/" + skey + ".m3u8"; }

    private Object highlight(Map<String, Object> h) {
        String key = s(h.get("key"));
        Map<String, Object> action = h.get("stream_id") != null ? m("stream_id", num(h.get("stream_id")), "text", "Watch live")
                : m("vod_skey", trailer(key), "url", url(key, trailer(key)), "text", "Watch trailer");
        return m("key", key, "title", h.get("title"), "message", h.get("message"), "background", m("image", image(key)), "action", action);
    }

    private Map<String, Object> section(Map<String, Object> sec) {
        List<Object> elements = new ArrayList<>();
        for (Object k : (List<Object>) sec.get("items")) {
            String key = s(k);
            Map<String, Object> t = title(key);
            elements.add(m("detail", m("key", key, "title", t.get("title"), "synopsis", t.get("synopsis"), "trailer", trailer(key),
                    "trailer_url", url(key, trailer(key)), "background", m("image", image(key)), "infos", List.of(m("value", genres(t)))),
                    "content", m("image", image(key))));
        }
        return m("key", sec.get("key"), "title", sec.get("title"), "elements", elements);
    }

    private Map<String, Object> sectionFor(String l) {
        for (Object o : (List<Object>) data.get("sections")) {
            Map<String, Object> sec = (Map<String, Object>) o;
            if (sec.get("key").equals(l) || sec.get("key").equals("section-" + l)) return section(sec);
        }
        return m("key", "section-" + l, "title", "", "elements", List.of());
    }

    /** A part listed in the title's "pending" has no video yet: no video key, no URL. */
    private Map<String, Object> video(String key, String part, int vodId, Map<String, Object> into) {
        String skey = key + "-" + part;
        into.put("vod_id", vodId);
        if (((List<Object>) title(key).getOrDefault("pending", List.of())).contains(part)) return into;
        into.put("video", open(key) ? skey : "denied");
        if (open(key)) into.put("video_url", url(key, skey));
        return into;
    }

    private Object detail(Req r) {
        String key = r.param("k");
        Map<String, Object> t = title(key);
        if (t == null) return null;
        int id = num(t.get("id")) * 1000;
        List<Object> genres = new ArrayList<>();
        for (Object g : (List<Object>) t.get("genres")) genres.add(m("content", g));
        Map<String, Object> out = m("key", key, "original_title", t.get("title"), "trailer", trailer(key), "trailer_url", url(key, trailer(key)),
                "genres", genres, "images", List.of(m("local_url", image(key), "remote_url", image(key))), "synopsis", m("EN", m("content", t.get("synopsis"))));
        List<Object> seasons = (List<Object>) t.get("seasons");
        if (seasons == null) {
            out.put("duration", num(t.get("duration")));
            out.put("movie", video(key, "movie", id, m("title", t.get("title"))));
        } else {
            List<Object> list = new ArrayList<>();
            for (int i = 1; i <= seasons.size(); i++) {
                List<Object> names = (List<Object>) seasons.get(i - 1), episodes = new ArrayList<>();
                for (int j = 1; j <= names.size(); j++) {
                    String part = "s" + i + "e" + j;
                    episodes.add(video(key, part, id + i * 100 + j, m("number", j, "title", names.get(j - 1),
                            "description", "Season " + i + ", episode " + j, "image", image(key + "-" + part))));
                }
                list.add(m("label", "Season " + i, "episodes", episodes));
            }
            out.put("seasons", list);
        }
        return ok(out);
    }

    private Object search(Req r) {
        if (!r.path.endsWith("/catalog/search")) return null;
        String q = String.valueOf(r.param("q")).toLowerCase(Locale.ROOT);
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : titles.entrySet()) {
            Map<String, Object> t = (Map<String, Object>) e.getValue();
            if (!s(t.get("title")).toLowerCase(Locale.ROOT).contains(q)) continue;
            groups.computeIfAbsent(t.containsKey("seasons") ? "Series" : "Movies", g -> new ArrayList<>()).add(
                    m("key", e.getKey(), "title", t.get("title"), "image", image(e.getKey()), "infos", List.of(m("value", genres(t)))));
        }
        List<Object> out = new ArrayList<>();
        groups.forEach((title, elements) -> out.add(m("title", title, "elements", elements)));
        return ok(out);
    }

    private static Object login(Req r) {
        String email = r.param("email");
        if (email != null && !email.isEmpty()) return Reply.redirect("internal://oauth-callback?code=" + Backend.code(email));
        return html("Sign in", "<form method=\"get\"><input type=\"email\" name=\"email\" placeholder=\"Email\"><button>Sign in</button></form>");
    }

    private static Object exchange(Req r) {
        // Only the OAuth authorization_code grant is accepted, and each code is removed when used,
        // so it works once; a refresh_token grant, which OAuth defines for the refresh token
        // issued here, gets 400 invalid_grant in this stub.
        String email = "authorization_code".equals(r.param("grant_type")) && r.param("code") != null ? Backend.map("codes").remove(r.param("code")) : null;
        if (email == null) return Reply.json(400, m("code", 400, "status", "invalid_grant"));
        // Unlike an OAuth server, which stops accepting a token once expires_in seconds have
        // passed, this stub never expires either token. The refresh token is just a second access
        // token mapped to the same email.
        return ok(m("access_token", Backend.token(email), "refresh_token", Backend.token(email), "expires_in", 3600, "token_type", "Bearer"));
    }

    private static String user(String token) { return token == null ? null : Backend.map("tokens").get(token); }

    private static Object email(Req r) {
        String email = user(r.header("Smv-Access-Token"));
        return email == null ? Reply.json(401, m("code", "401", "status", "ERR_INVALID_TOKEN")) : m("code", "200", "status", "OK", "data", m("key", email, "type", "email"));
    }

    // /v2/endpoint/<endpoint key>/email/<email>/attach|detach
    private static Object endpoint(Req r) {
        String ek = r.seg(2), email = r.seg(4), what = r.seg(5);
        Map<String, String> attached = Backend.map("attached");
        if (email == null || !"email".equals(r.seg(3))) return null;
        if (!email.equals(user(r.param("email_access_token")))) return Reply.json(401, m("code", "ERR_INVALID_TOKEN"));
        if ("attach".equals(what)) return attached.putIfAbsent(email, ek) == null
                ? m("code", "200", "status", "OK") : Reply.json(409, m("code", "ERR_ER_ALREADY_ATTACHED"));
        if ("detach".equals(what)) return attached.remove(email) != null
                ? m("code", "200", "status", "OK") : Reply.json(404, m("code", "ERR_ER_NOT_ATTACHED"));
        return null;
    }

    private static Object connection(Req r) {
        if (!r.path.endsWith("/connection")) return null;
        if (r.param("device_key") == null) return Reply.json(400, m("code", "ERR_MISSING_DEVICE_KEY"));
        String identity = r.param("identity");
        return identity != null && Backend.map("attached").containsKey(identity) ? m("code", "200", "message", "ok")
                : Reply.json(403, m("code", "ERR_IDENTITY_NOT_ATTACHED", "message", "identity not attached"));
    }

    private Object geoIp(Req r) {
        Map<String, Object> geo = (Map<String, Object>) data.get("geoip");
        String code = s(geo.getOrDefault(r.from.isLoopbackAddress() ? "loopback" : r.from.getHostAddress(), geo.get("default")));
        return m("country", code, "country_name", ((Map<String, Object>) geo.get("countries")).get(code), "ip", r.from.getHostAddress());
    }

    // /index-live-<stream id>-0-<token>.m3u8 or /vod/<key>/<skey>.m3u8
    private Object stream(Req r) {
        String[] live = r.path.split("-");
        boolean allowed = r.path.startsWith("/index-live-") ? live.length > 2 && Backend.granted(live[2])
                : r.path.startsWith("/vod/") && title(r.seg(1)) != null && (open(r.seg(1)) || r.path.endsWith("-trailer.m3u8"));
        // A real HLS media playlist lists media segments to play. This one has only header tags
        // and the end tag, so a granted stream, live or on demand, has nothing to play.
        return allowed ? Reply.of(200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8))
                : Reply.json(403, m("code", 403, "status", "denied"));
    }

    // …/api/v2/client/<app key>/data/post (stores the posted session data) and …/data/get?identity_key= (totals)
    private Object counter(Req r) {
        if (r.path.endsWith("/data/post")) {
            Map<String, Object> body = r.json();
            String id = s(body.containsKey("app") ? body.get("app") : r.param("identity_key"));
            Backend.list("data:" + id).add(r.body);
            return m("code", 200, "status", "OK");
        }
        if (!r.path.endsWith("/data/get")) return null;
        long total = 0;
        for (String posted : Backend.list("data:" + r.param("identity_key"))) {
            Object n = new com.google.gson.Gson().fromJson(posted, Map.class).get("application_total_data");
            total += n instanceof Number ? ((Number) n).longValue() : 0;
        }
        return m("code", 200, "data", m("total_data", String.valueOf(total), "limit_data", String.valueOf(num(data.get("limit_data")))));
    }

    private static Reply page(Req r) throws java.io.IOException {
        String name = r.path.replaceAll(".*/", "").replaceAll("\\..*", "");
        return r.path.matches(".*\\.(png|jpg)$") ? png(r.path) : html(name.isEmpty() ? "Home" : name, "");
    }

    private static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        return Reply.of(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Every image, whatever name is asked for, is a 32×18 PNG of one flat colour taken from the
     * name's hash, not the artwork the catalog points to.
     */
    private static Reply png(String name) throws java.io.IOException {
        int w = 32, h = 18;
        int[] px = new int[w * h];
        Arrays.fill(px, String.valueOf(name).hashCode() & 0x7f7f7f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Reply.of(200, "image/png", out.toByteArray());
    }
}
