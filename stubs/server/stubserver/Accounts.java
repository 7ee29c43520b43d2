package stubserver;

/** Stand-in server part: the user/account API (issue 6) endpoints. */
final class Accounts {
    private Accounts() {
    }

    static void register(StubServer server) {
    }
}
