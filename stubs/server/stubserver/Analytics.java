package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN for the analytics log API (not the real backend): POST log/session,
 * log/page_view and log/event as com.ds.analysis.net.LogApi names them. A call must carry the
 * X-DFSX-AppId of an app under "apps" in stub-data.json and the X-DFSX-Signature that app's
 * secret gives (recomputed as HeadRequestInterceptor builds it); accepted sessions, page views and
 * events are kept in memory. Answers {succeed, msg} (ResponseData).
 */
public final class Analytics {
    private static final Map<String, List<JsonObject>> KEPT = new HashMap<>();

    private Analytics() {
    }

    static void register(StubServer server) {
        Map<String, String> secrets = new HashMap<>();
        for (JsonElement app : server.data.getAsJsonArray("apps")) {
            secrets.put(app.getAsJsonObject().get("appId").getAsString(),
                    app.getAsJsonObject().get("appSecret").getAsString());
        }
        for (String kind : new String[]{"session", "page_view", "event"}) {
            server.route("/log/" + kind, exchange -> log(exchange, secrets, kind));
        }
    }

    /** What the stand-in accepted so far of one kind ("session", "page_view", "event"). */
    public static synchronized List<JsonObject> kept(String kind) {
        return new ArrayList<>(KEPT.getOrDefault(kind, new ArrayList<>()));
    }

    private static void log(HttpExchange exchange, Map<String, String> secrets, String kind) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            StubServer.send(exchange, 405, answer(false, "POST only"));
            return;
        }
        Headers headers = exchange.getRequestHeaders();
        String appId = headers.getFirst("X-DFSX-AppId");
        String secret = appId == null ? null : secrets.get(appId);
        if (secret == null) {
            StubServer.send(exchange, 200, answer(false, "unknown app: " + appId));
            return;
        }
        String signature = signature(exchange.getRequestURI().getRawQuery(), appId,
                headers.getFirst("X-DFSX-Timestamp"), secret);
        if (!signature.equals(headers.getFirst("X-DFSX-Signature"))) {
            StubServer.send(exchange, 200, answer(false, "bad signature"));
            return;
        }
        JsonObject body = JsonParser.parseString(StubServer.body(exchange)).getAsJsonObject();
        List<JsonObject> records = new ArrayList<>();
        if ("session".equals(kind)) {
            records.add(body);
        } else {
            body.getAsJsonArray("details").forEach(detail -> records.add(detail.getAsJsonObject()));
        }
        synchronized (Analytics.class) {
            KEPT.computeIfAbsent(kind, k -> new ArrayList<>()).addAll(records);
        }
        StubServer.send(exchange, 200, answer(true, "kept " + records.size() + " " + kind));
    }

    /** Query parameters, app_id and timestamp sorted by name, non-empty ones as k=v&, then app_secret; MD5 hex. */
    private static String signature(String rawQuery, String appId, String timestamp, String secret) {
        Map<String, String> params = new TreeMap<>(StubServer.params(rawQuery));
        params.put("app_id", appId);
        params.put("timestamp", timestamp);
        StringBuilder sb = new StringBuilder();
        params.forEach((k, v) -> {
            if (v != null && !v.isEmpty()) {
                sb.append(k).append('=').append(v).append('&');
            }
        });
        sb.append("app_secret=").append(secret);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject answer(boolean succeed, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("succeed", succeed);
        o.addProperty("msg", msg);
        return o;
    }
}
