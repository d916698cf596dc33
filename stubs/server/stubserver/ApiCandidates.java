package stubserver;

/** The endpoints of the jobs of [recruit-a] a company finds and handles candidates (JOBS.md jobs 57-68). */
final class ApiCandidates {
    private ApiCandidates() {
    }

    static void register(StubServer s) {
    }
}
