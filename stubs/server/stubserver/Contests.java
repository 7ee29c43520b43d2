package stubserver;

/** Stand-in server part: the contest (activity) API (issue 8) endpoints. */
final class Contests {
    private Contests() {
    }

    static void register(StubServer server) {
    }
}
