// Stand-in for the network channel library's session config (the maker's SDK, not served): the
// app's ttid, environment and app key, under the builder's obfuscated setter names.
package anet.channel;

import anet.channel.entity.ENV;

public class Config {
    public final String ttid;
    public final ENV env;
    public final String appKey;

    Config(String ttid, ENV env, String appKey) {
        this.ttid = ttid;
        this.env = env;
        this.appKey = appKey;
    }

    public static class Builder {
        private String ttid;
        private ENV env = ENV.ONLINE;
        private String appKey;

        /** The ttid. */
        public Builder c(String ttid) {
            this.ttid = ttid;
            return this;
        }

        /** The environment. */
        public Builder e(ENV env) {
            this.env = env;
            return this;
        }

        /** The app key (or the config's tag). */
        public Builder f(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /** Builds the config. */
        public Config a() {
            return new Config(ttid, env, appKey);
        }
    }
}
