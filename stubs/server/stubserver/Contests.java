package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server part: the contest (activity) API, from "activities" in stub-data.json
 * (its "list" of activities, their "contents" and the participating "users"):
 * GET /public/activities?page=&size=                     {"data": [activity], "total"}
 * GET /public/activities/{id}                            the activity
 * GET /public/activities/{id}/statistics?user_count=     counts and the latest participants
 * GET /public/activities/{id}/contents?page=&size=&type=  {"data": [content], "total"}: type 0 most
 * liked first, otherwise latest first
 */
final class Contests {
    private static final String PATH = "/public/activities";

    private Contests() {
    }

    static void register(StubServer server) {
        JsonObject store = server.data.getAsJsonObject("activities");
        server.route(PATH, exchange -> {
            Map<String, String> query = StubServer.params(exchange.getRequestURI().getRawQuery());
            String[] path = exchange.getRequestURI().getPath().substring(PATH.length()).split("/");
            if (!"GET".equals(exchange.getRequestMethod())) {
                StubServer.send(exchange, 405, StubServer.error("method not allowed"));
                return;
            }
            if (path.length == 0 || path.length == 1 && path[0].isEmpty()) {
                StubServer.send(exchange, 200, page(objects(store.getAsJsonArray("list")), query));
                return;
            }
            JsonObject activity = path[0].isEmpty() && path.length <= 3 ? find(store.getAsJsonArray("list"), path[1]) : null;
            if (activity == null) {
                StubServer.send(exchange, 404, StubServer.error("no such activity"));
            } else if (path.length == 2) {
                StubServer.send(exchange, 200, activity);
            } else if (path[2].equals("statistics")) {
                StubServer.send(exchange, 200, statistics(store, contents(store, activity), query));
            } else if (path[2].equals("contents")) {
                List<JsonObject> contents = contents(store, activity);
                Comparator<JsonObject> latest = Comparator.comparing(c -> c.get("created_at").getAsString());
                contents.sort("0".equals(query.get("type"))
                        ? Comparator.<JsonObject>comparingLong(c -> c.get("like_count").getAsLong()).thenComparing(latest).reversed()
                        : latest.reversed());
                StubServer.send(exchange, 200, page(contents, query));
            } else {
                StubServer.send(exchange, 404, StubServer.error("not found"));
            }
        });
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject find(JsonArray array, String id) {
        for (JsonObject object : objects(array)) {
            if (object.get("id").getAsString().equals(id)) {
                return object;
            }
        }
        return null;
    }

    /** The activity's contents, each named with its activity. */
    private static List<JsonObject> contents(JsonObject store, JsonObject activity) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject content : objects(store.getAsJsonArray("contents"))) {
            if (content.get("activity_id").equals(activity.get("id"))) {
                JsonObject copy = content.deepCopy();
                copy.add("activity_name", activity.get("name"));
                list.add(copy);
            }
        }
        return list;
    }

    private static JsonObject page(List<JsonObject> items, Map<String, String> query) {
        long page = Long.parseLong(query.getOrDefault("page", "1"));
        long size = Long.parseLong(query.getOrDefault("size", "10"));
        JsonArray data = new JsonArray();
        for (long i = Math.max(0, (page - 1) * size); i < items.size() && i < page * size; i++) {
            data.add(items.get((int) i));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("total", items.size());
        return answer;
    }

    private static JsonObject statistics(JsonObject store, List<JsonObject> contents, Map<String, String> query) {
        long likes = 0, plays = 0;
        Set<String> participants = new LinkedHashSet<>();
        contents.sort(Comparator.<JsonObject, String>comparing(c -> c.get("created_at").getAsString()).reversed());
        for (JsonObject content : contents) {
            likes += content.get("like_count").getAsLong();
            plays += content.get("view_count").getAsLong();
            participants.add(content.get("user_id").getAsString());
        }
        int userCount = Integer.parseInt(query.getOrDefault("user_count", String.valueOf(participants.size())));
        JsonArray users = new JsonArray();
        for (String userId : participants) {
            if (users.size() < userCount) {
                users.add(find(store.getAsJsonArray("users"), userId));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("content_count", contents.size());
        answer.addProperty("like_count", likes);
        answer.addProperty("play_count", plays);
        answer.addProperty("participant_count", participants.size());
        answer.add("users", users);
        return answer;
    }
}
