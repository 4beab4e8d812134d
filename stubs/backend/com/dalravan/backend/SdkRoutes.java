// The client SDK's endpoints on the stand-in backend (oauth token, device endpoint and identity, access checks, push
// tokens, statistics); Backend calls register() once, after the app's own routes.
package com.dalravan.backend;

import com.dalravan.backend.Backend.Reply;
import com.dalravan.backend.Backend.Req;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Objects;

import static com.dalravan.backend.Backend.key;
import static com.dalravan.backend.Backend.m;

final class SdkRoutes {
    static void register(Backend b) {
        String api = "api.vodplatform.example", apps = "apps.vodplatform.example";
        b.route("oauth.vodplatform.example", "/token.php", SdkRoutes::token);
        b.route(api, "/v2/client/", r -> "endpoint".equals(r.seg(3)) ? endpoint(r) : null);
        b.route(api, "/v2/endpoint/", SdkRoutes::access);
        b.route(apps, "/v2/endpoint/", r -> "push-token".equals(r.seg(3)) && r.param("token") != null
                ? ok(Backend.map("push-tokens").put(r.seg(2), r.param("token"))) : null);
        b.route(apps, "/v2/client/", r -> "stats".equals(r.seg(3)) ? ok(Backend.list("stats").add(r.param("endpoint_key") + " " + r.body)) : null);
    }

    private static Map<String, Object> ok(Object ignored) { return m("code", 200, "status", "OK"); }

    // client credentials: Authorization "Basic base64(<app key>:)" -> an access token for that app key
    private static Object token(Req r) {
        String auth = r.header("Authorization");
        String app = auth == null || !auth.startsWith("Basic ") ? "" : new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":")[0];
        if (app.isEmpty() || !"client_credentials".equals(r.param("grant_type"))) return Reply.json(401, m("error", "invalid_client"));
        String token = key();
        Backend.map("access-tokens").put(token, app);
        return m("access_token", token, "token_type", "bearer", "expires_in", 3600);
    }

    private static boolean authorized(Req r) { return Backend.map("access-tokens").containsKey(String.valueOf(r.header("Smv-Access-Token"))); }

    // POST /v2/client/<app key>/endpoint: keeps a known endpoint_key or issues one; identity_key = the email attached to it
    private static Object endpoint(Req r) {
        if (!authorized(r)) return Reply.json(401, m("code", 401, "status", "ERR_INVALID_TOKEN"));
        String ek = r.param("endpoint_key");
        if (ek == null || !Backend.set("endpoints").contains(ek)) Backend.set("endpoints").add(ek = key());
        String identity = null;
        for (Map.Entry<String, String> e : Backend.map("attached").entrySet()) if (e.getValue().equals(ek)) identity = e.getKey();
        return m("code", 200, "status", "OK", "data", m("endpoint_key", ek, "identity_key", identity));
    }

    // GET /v2/endpoint/<ek>/session?identity_key=<email>: valid when that email is attached to this endpoint;
    // GET /v2/endpoint/<ek>/stream/<id>/access: "granted" only after Backend.grant(<id>), else "unpaid"
    private static Object access(Req r) {
        if (!authorized(r)) return Reply.json(401, m("code", 401, "status", "ERR_INVALID_TOKEN"));
        String ek = r.seg(2);
        if ("session".equals(r.seg(3)))
            return m("code", 200, "data", m("valid", ek != null && Objects.equals(Backend.map("attached").get(String.valueOf(r.param("identity_key"))), ek)));
        if ("stream".equals(r.seg(3)) && "access".equals(r.seg(5)))
            return m("code", 200, "data", m("access", Backend.granted(r.seg(4)) ? "granted" : "unpaid"));
        return null;
    }
}
