// Stand-in for Firebase Remote Config (config service; no config server here): the config settings.
package e.g.d.x;

public class p {
    private final long minimumFetchIntervalInSeconds;

    private p(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    /** Builder of the settings. */
    public static class b_2 {
        private long minimumFetchIntervalInSeconds = 12 * 60 * 60;

        /** Sets the minimum fetch interval in seconds. */
        public b_2 d(long seconds) {
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public p c() {
            return new p(minimumFetchIntervalInSeconds);
        }
    }
}
