package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in server part: the user/account API endpoints. The accounts ({token, user{...,
 * phone}}) are the "users" of stub-data.json; a request names its account by the token in its
 * Authorization header. SMS codes are made per phone and type and kept; the SMS is not sent, the
 * server prints it.
 */
final class Accounts {
    private final JsonArray users;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> uploadTickets = new HashMap<>();
    private final Map<String, String> avatarOwners = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Random random = new Random();
    private long lastAvatarId;

    private Accounts(StubServer server) {
        users = server.data.getAsJsonArray("users");
    }

    static void register(StubServer server) {
        Accounts accounts = new Accounts(server);
        server.route("/user/sms", accounts::sms);
        server.route("/user/phone/bind", exchange -> accounts.bind(exchange, false));
        server.route("/user/phone/merge", exchange -> accounts.bind(exchange, true));
        server.route("/user/phone/verify", exchange -> accounts.changePhone(exchange, false));
        server.route("/user/phone/change", exchange -> accounts.changePhone(exchange, true));
        server.route("/user/avatar/upload_url", accounts::uploadUrl);
        server.route("/user/avatar/upload", accounts::upload);
        server.route("/user/avatar/", accounts::avatar);
        server.route("/user/info", accounts::info);
    }

    /** {phone, type}: makes and keeps a 6-digit code for the phone and type. */
    private void sms(HttpExchange exchange) throws IOException {
        JsonObject request = request(exchange);
        String phone = text(request, "phone");
        if (!phone.matches("1[3-9]\\d{9}")) {
            StubServer.send(exchange, 400, StubServer.error("手机号格式错误"));
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "/" + text(request, "type"), code);
        System.out.println("SMS to " + phone + " (type " + text(request, "type") + "): code " + code);
        StubServer.send(exchange, 200, result());
    }

    /**
     * {phone, code} with the type 4 code. Binding a phone of another account answers 50012; merging
     * then answers that account, which takes in the signed-in one (its token ends).
     */
    private void bind(HttpExchange exchange, boolean merge) throws IOException {
        JsonObject account = signedIn(exchange);
        if (account == null) {
            return;
        }
        JsonObject request = request(exchange);
        String phone = text(request, "phone");
        if (!checkCode(exchange, phone + "/4", text(request, "code"))) {
            return;
        }
        JsonObject owner = byPhone(phone);
        if (owner != null && owner != account) {
            if (!merge) {
                StubServer.send(exchange, 400, StubServer.error("该手机号已绑定其他账号(50012)，是否合并为一个账号？"));
                return;
            }
            users.remove(account);
            account = owner;
        }
        codes.remove(phone + "/4");
        user(account).addProperty("phone", phone);
        StubServer.send(exchange, 200, account);
    }

    /**
     * {new_phone, old_phone}: old_phone must be the account's, new_phone nobody's. With change, the
     * type 2 code sent to new_phone ({code}) moves the account to new_phone.
     */
    private void changePhone(HttpExchange exchange, boolean change) throws IOException {
        JsonObject account = signedIn(exchange);
        if (account == null) {
            return;
        }
        JsonObject request = request(exchange);
        String newPhone = text(request, "new_phone");
        if (!text(request, "old_phone").equals(text(user(account), "phone"))) {
            StubServer.send(exchange, 400, StubServer.error("原手机号不正确"));
        } else if (byPhone(newPhone) != null) {
            StubServer.send(exchange, 400, StubServer.error("新手机号已被绑定"));
        } else if (!change) {
            StubServer.send(exchange, 200, result());
        } else if (checkCode(exchange, newPhone + "/2", text(request, "code"))) {
            codes.remove(newPhone + "/2");
            user(account).addProperty("phone", newPhone);
            user(account).addProperty("is_verified", true);
            StubServer.send(exchange, 200, result());
        }
    }

    /** A one-time address the signed-in account may upload one avatar to. */
    private void uploadUrl(HttpExchange exchange) throws IOException {
        JsonObject account = signedIn(exchange);
        if (account == null) {
            return;
        }
        String ticket = Long.toHexString(random.nextLong());
        uploadTickets.put(ticket, text(account, "token"));
        JsonObject answer = new JsonObject();
        answer.addProperty("upload_url", host(exchange) + "/user/avatar/upload?ticket=" + ticket);
        StubServer.send(exchange, 200, answer);
    }

    /** Keeps the image sent to an upload address; answers its new avatar id. */
    private void upload(HttpExchange exchange) throws IOException {
        String token = uploadTickets.remove(StubServer.params(exchange.getRequestURI().getRawQuery()).get("ticket"));
        if (token == null) {
            StubServer.send(exchange, 403, StubServer.error("上传地址无效"));
            return;
        }
        String id = String.valueOf(++lastAvatarId);
        avatars.put(id + ".jpg", exchange.getRequestBody().readAllBytes());
        avatarOwners.put(id, token);
        JsonObject answer = new JsonObject();
        answer.addProperty("avatar_id", id);
        StubServer.send(exchange, 200, answer);
    }

    /** GET /user/avatar/{id}.jpg: an uploaded avatar. */
    private void avatar(HttpExchange exchange) throws IOException {
        byte[] image = avatars.get(exchange.getRequestURI().getPath().substring("/user/avatar/".length()));
        if (image == null) {
            StubServer.send(exchange, 404, StubServer.error("没有该头像"));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
    }

    /**
     * GET: the signed-in account. POST {avatar_id, nickname, signature, new_avatar_id}: sets them; a
     * non-empty new_avatar_id must be an avatar this account uploaded, else the avatar is kept.
     */
    private void info(HttpExchange exchange) throws IOException {
        JsonObject account = signedIn(exchange);
        if (account == null) {
            return;
        }
        if ("GET".equals(exchange.getRequestMethod())) {
            StubServer.send(exchange, 200, account);
            return;
        }
        JsonObject request = request(exchange);
        JsonObject user = user(account);
        String newAvatarId = text(request, "new_avatar_id");
        if (text(request, "nickname").isEmpty()) {
            StubServer.send(exchange, 400, StubServer.error("昵称不能为空"));
            return;
        }
        if (!newAvatarId.isEmpty()) {
            if (!text(account, "token").equals(avatarOwners.get(newAvatarId))) {
                StubServer.send(exchange, 400, StubServer.error("头像不存在"));
                return;
            }
            user.addProperty("avatar_id", Long.parseLong(newAvatarId));
            user.addProperty("avatar_url", host(exchange) + "/user/avatar/" + newAvatarId + ".jpg");
        }
        user.addProperty("nickname", text(request, "nickname"));
        user.addProperty("signature", text(request, "signature"));
        StubServer.send(exchange, 200, account);
    }

    /** The account of the request's token; else answers 401 and gives null. */
    private JsonObject signedIn(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        for (JsonElement account : users) {
            if (text(account.getAsJsonObject(), "token").equals(token)) {
                return account.getAsJsonObject();
            }
        }
        StubServer.send(exchange, 401, StubServer.error("请先登录"));
        return null;
    }

    private boolean checkCode(HttpExchange exchange, String key, String code) throws IOException {
        if (code.isEmpty() || !code.equals(codes.get(key))) {
            StubServer.send(exchange, 400, StubServer.error("验证码错误"));
            return false;
        }
        return true;
    }

    private JsonObject byPhone(String phone) {
        for (JsonElement account : users) {
            if (text(user(account.getAsJsonObject()), "phone").equals(phone)) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject user(JsonObject account) {
        return account.getAsJsonObject("user");
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject request(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(StubServer.body(exchange)).getAsJsonObject();
    }

    private static JsonObject result() {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", true);
        return answer;
    }

    private static String host(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }
}
