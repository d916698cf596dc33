package stubserver;

/** The endpoints of the jobs of [recruit-b] a company publishes jobs and runs its profile (JOBS.md jobs 69-82). */
final class ApiCompany {
    private ApiCompany() {
    }

    static void register(StubServer s) {
    }
}
