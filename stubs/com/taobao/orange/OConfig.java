// Stand-in for the remote-config SDK's settings: app key, version, environment and the hosts
// that the SDK would ask (kept; no config server is reached here).
package com.taobao.orange;

public class OConfig {
    public String appKey;
    public String appVersion;
    public int env;
    public String[] probeHosts;
    public String dcHost;
    public String[] dcVips;

    public static class Builder {
        private final OConfig config = new OConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder setEnv(int env) {
            config.env = env;
            return this;
        }

        public Builder setProbeHosts(String[] probeHosts) {
            config.probeHosts = probeHosts;
            return this;
        }

        public Builder setDcHost(String dcHost) {
            config.dcHost = dcHost;
            return this;
        }

        public Builder setDcVips(String[] dcVips) {
            config.dcVips = dcVips;
            return this;
        }

        public OConfig build() {
            return config;
        }
    }
}
