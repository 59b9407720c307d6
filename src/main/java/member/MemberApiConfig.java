/*
 * Collects the member API's settings in a builder and then fixes them in an immutable config. Each
 * setter on Builder stores one string and returns the builder, so calls can be chained. build()
 * copies all nine values into a new MemberApiConfig. Nothing is checked, so any value that was
 * never set stays null in the config.
 */
package member;

import appconfig.AiUiConfig;

/**
 * The member API's settings: the app key, the hosts of the API, the payment gateway and the
 * gateway, and the paths of its register, login and token calls.
 */
public class MemberApiConfig implements AiUiConfig {
    /**
     * All fields are final and public, and they are set once by the constructor from the builder.
     */
    public final String appKey;
    public final String apiHost;
    public final String pgApiHost;
    public final String pgHost;
    public final String gatewayHost;
    public final String registerPath;
    public final String loginPath;
    public final String createTokenWithExtTokenPath;
    public final String createTokenPath;

    /**
     * Private, so Builder.build is the only way to create a config. It copies each value, so later
     * setter calls on the same builder do not change configs that were already built.
     */
    private MemberApiConfig(Builder builder) {
        appKey = builder.appKey;
        apiHost = builder.apiHost;
        pgApiHost = builder.pgApiHost;
        pgHost = builder.pgHost;
        gatewayHost = builder.gatewayHost;
        registerPath = builder.registerPath;
        loginPath = builder.loginPath;
        createTokenWithExtTokenPath = builder.createTokenWithExtTokenPath;
        createTokenPath = builder.createTokenPath;
    }

    /**
     * Returns a fresh builder in which every value is null.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Setters neither validate nor trim. Calling a setter twice keeps the last value, and passing
     * null clears a value set earlier.
     */
    public static class Builder {
        private String appKey;
        private String apiHost;
        private String pgApiHost;
        private String pgHost;
        private String gatewayHost;
        private String registerPath;
        private String loginPath;
        private String createTokenWithExtTokenPath;
        private String createTokenPath;

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder apiHost(String apiHost) {
            this.apiHost = apiHost;
            return this;
        }

        public Builder pgApiHost(String pgApiHost) {
            this.pgApiHost = pgApiHost;
            return this;
        }

        public Builder pgHost(String pgHost) {
            this.pgHost = pgHost;
            return this;
        }

        public Builder gatewayHost(String gatewayHost) {
            this.gatewayHost = gatewayHost;
            return this;
        }

        public Builder registerPath(String registerPath) {
            this.registerPath = registerPath;
            return this;
        }

        public Builder loginPath(String loginPath) {
            this.loginPath = loginPath;
            return this;
        }

        public Builder createTokenWithExtTokenPath(String createTokenWithExtTokenPath) {
            this.createTokenWithExtTokenPath = createTokenWithExtTokenPath;
            return this;
        }

        public Builder createTokenPath(String createTokenPath) {
            this.createTokenPath = createTokenPath;
            return this;
        }

        /**
         * Every call returns a new, independent config, so one builder can produce several configs
         * that differ only in the values changed between the calls.
         */
        public MemberApiConfig build() {
            return new MemberApiConfig(this);
        }
    }
}
