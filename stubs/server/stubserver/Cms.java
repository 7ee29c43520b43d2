package stubserver;

import com.google.gson.JsonObject;

/**
 * Stand-in server part: the CMS columns. GET /cms/columns answers {"data": [...]}, the
 * column tree held under "columns" in the data file, each column with its children under "dlist".
 */
final class Cms {
    private Cms() {
    }

    static void register(StubServer server) {
        server.route("/cms/columns", exchange -> {
            if (!"GET".equals(exchange.getRequestMethod())) {
                StubServer.send(exchange, 405, StubServer.error("GET only"));
                return;
            }
            JsonObject answer = new JsonObject();
            answer.add("data", server.data.getAsJsonArray("columns"));
            StubServer.send(exchange, 200, answer);
        });
    }
}
