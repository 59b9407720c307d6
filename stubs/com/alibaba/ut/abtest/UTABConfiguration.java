// Stand-in for the AB test SDK's configuration: whether experiments are on and the environment
// that they come from; made by its builder (b: enabled, c: environment, a: build).
package com.alibaba.ut.abtest;

public final class UTABConfiguration {
    private final boolean enabled;
    private final UTABEnvironment environment;

    private UTABConfiguration(boolean enabled, UTABEnvironment environment) {
        this.enabled = enabled;
        this.environment = environment;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public UTABEnvironment getEnvironment() {
        return environment;
    }

    public static final class Builder {
        private boolean enabled = true;
        private UTABEnvironment environment = UTABEnvironment.Product;

        public Builder b(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder c(UTABEnvironment environment) {
            this.environment = environment;
            return this;
        }

        public UTABConfiguration a() {
            return new UTABConfiguration(enabled, environment);
        }
    }
}
