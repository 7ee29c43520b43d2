package stubserver;

/** Stand-in server part: the coupon API (issue 7) endpoints. */
final class Coupons {
    private Coupons() {
    }

    static void register(StubServer server) {
    }
}
