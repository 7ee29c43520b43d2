package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in server part: the coupon API endpoints. The merchants under "merchants" in the
 * data file each hold their coupons; GET .../validate answers a coupon of the shop that is not used
 * yet, POST .../use also marks it used. Anything else answers an error with a JSON message.
 */
final class Coupons {
    private Coupons() {
    }

    static void register(StubServer server) {
        server.route("/public/shops/", exchange -> {
            // /public/shops/{shop}/coupons/{code}/{validate|use}
            String[] parts = exchange.getRequestURI().getPath().split("/");
            String action = parts.length == 7 && "coupons".equals(parts[4]) ? parts[6] : "";
            String method = "validate".equals(action) ? "GET" : "use".equals(action) ? "POST" : null;
            if (!exchange.getRequestMethod().equals(method)) {
                StubServer.send(exchange, 404, StubServer.error("not found"));
                return;
            }
            JsonObject owner = null;
            JsonObject coupon = null;
            for (JsonElement merchant : server.data.getAsJsonArray("merchants")) {
                for (JsonElement c : merchant.getAsJsonObject().getAsJsonArray("coupons")) {
                    if (c.getAsJsonObject().get("code").getAsString().equals(parts[5])) {
                        owner = merchant.getAsJsonObject();
                        coupon = c.getAsJsonObject();
                    }
                }
            }
            if (coupon == null) {
                StubServer.send(exchange, 404, StubServer.error("优惠券不存在"));
            } else if (!owner.get("id").getAsString().equals(parts[3])) {
                StubServer.send(exchange, 403, StubServer.error("该优惠券不属于本商户"));
            } else if (coupon.get("used").getAsBoolean()) {
                StubServer.send(exchange, 400, StubServer.error("优惠券已使用"));
            } else {
                if ("use".equals(action)) {
                    coupon.addProperty("used", true);
                }
                StubServer.send(exchange, 200, coupon);
            }
        });
    }
}
