package stubserver;

/** The endpoints of the jobs of [resume] a person's resumes, applications, messages and account (JOBS.md jobs 36-56). */
final class ApiResume {
    private ApiResume() {
    }

    static void register(StubServer s) {
    }
}
