/*
 * Immutable settings built through Builder, whose setters each store one value and return the
 * builder so calls chain; build copies the three values into final fields.
 */
package launch;

/**
 * The module engine's settings: when the app started, and whether it runs enabled and in debug.
 */
public class LaunchConfig {
    public final long startTime;
    public final boolean enabled;
    public final boolean debug;

    private LaunchConfig(Builder builder) {
        this.startTime = builder.startTime;
        this.enabled = builder.enabled;
        this.debug = builder.debug;
    }

    public static class Builder {
        private long startTime;
        private boolean enabled;
        private boolean debug;

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Unset values keep Java's defaults (startTime 0, enabled and debug false); each call
         * makes a new config that later setter calls do not change.
         */
        public LaunchConfig build() {
            return new LaunchConfig(this);
        }
    }
}
