package stubserver;

/** The endpoints of the jobs of [session] start, login, register, password, mode, settings (JOBS.md jobs 1-13, 83-86). */
final class ApiSession {
    private ApiSession() {
    }

    static void register(StubServer s) {
    }
}
