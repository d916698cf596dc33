package stubserver;

/** The endpoints of the jobs of [find] a person finds jobs and companies (JOBS.md jobs 14-35). */
final class ApiFind {
    private ApiFind() {
    }

    static void register(StubServer s) {
    }
}
