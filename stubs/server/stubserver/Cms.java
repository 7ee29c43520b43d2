package stubserver;

/** Stand-in server part: the CMS columns (issue 5) endpoints. */
final class Cms {
    private Cms() {
    }

    static void register(StubServer server) {
    }
}
