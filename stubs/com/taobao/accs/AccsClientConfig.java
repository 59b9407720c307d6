// Stand-in for the push channel SDK's client settings (a push service, not rebuilt): the tag, app
// key, environment and the in-app and channel hosts of one client.
package com.taobao.accs;

/**
 * The builder's build() checks only that an app key was set, so the tag and both hosts may stay
 * null and the environment 0.
 */
public class AccsClientConfig {
    private final String tag;
    private final String appKey;
    private final int configEnv;
    private final String inappHost;
    private final String channelHost;

    private AccsClientConfig(Builder builder) {
        this.tag = builder.tag;
        this.appKey = builder.appKey;
        this.configEnv = builder.configEnv;
        this.inappHost = builder.inappHost;
        this.channelHost = builder.channelHost;
    }

    public String getTag() {
        return tag;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getConfigEnv() {
        return configEnv;
    }

    public String getInappHost() {
        return inappHost;
    }

    public String getChannelHost() {
        return channelHost;
    }

    public static class Builder {
        private String tag;
        private String appKey;
        private int configEnv;
        private String inappHost;
        private String channelHost;

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setConfigEnv(int configEnv) {
            this.configEnv = configEnv;
            return this;
        }

        public Builder setInappHost(String inappHost) {
            this.inappHost = inappHost;
            return this;
        }

        public Builder setChannelHost(String channelHost) {
            this.channelHost = channelHost;
            return this;
        }

        public AccsClientConfig build() throws AccsException {
            if (appKey == null) {
                throw new AccsException("appkey null");
            }
            return new AccsClientConfig(this);
        }
    }
}
