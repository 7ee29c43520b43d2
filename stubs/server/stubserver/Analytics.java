package stubserver;

/** Stand-in server part: the analytics log API (issue 3) endpoints. */
final class Analytics {
    private Analytics() {
    }

    static void register(StubServer server) {
    }
}
