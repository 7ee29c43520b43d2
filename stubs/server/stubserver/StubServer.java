package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN SERVER (not the real backend): one small program that plays the backends the app talks
 * to (analytics log API, CMS columns, user/account API, coupon API, contest API) on this machine.
 * Its state lives in memory, seeded from stub-data.json beside this folder; every answer is computed
 * from that state and the request. Each area registers its endpoints in its own class.
 *
 * Alone, from the project root: mvn -q -B test-compile exec:java [-Dexec.args="port [data file]"]
 */
public class StubServer {
    public static final int PORT = 38080;
    static final Gson GSON = new Gson();

    private static StubServer shared;

    final JsonObject data;
    private final HttpServer http;

    public StubServer(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        Analytics.register(this);
        Cms.register(this);
        Accounts.register(this);
        Coupons.register(this);
        Contests.register(this);
        http.start();
    }

    /** The one in-process server the tests share, on the port the app's settings name. */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = new StubServer(PORT, "stubs/server/stub-data.json");
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new StubServer(port, args.length > 1 ? args[1] : "stubs/server/stub-data.json");
        System.out.println("stand-in server on http://localhost:" + port);
    }

    public void stop() {
        http.stop(0);
    }

    void route(String path, HttpHandler handler) {
        http.createContext(path, exchange -> {
            try {
                synchronized (StubServer.this) {
                    handler.handle(exchange);
                }
            } catch (RuntimeException e) {
                send(exchange, 500, error(String.valueOf(e)));
            } finally {
                exchange.close();
            }
        });
    }

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return o;
    }

    static void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = (body instanceof String ? (String) body : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** Query string (or a form body) as a map; later duplicates win. */
    static Map<String, String> params(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
