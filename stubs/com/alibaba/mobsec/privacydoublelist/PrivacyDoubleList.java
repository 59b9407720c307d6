// Stand-in for the maker's privacy-check SDK (not served): it keeps its settings (hook the
// privacy APIs, debug, fetch its rule config) and the context that it was started with; no API is
// hooked and no rule config is fetched under this host.
package com.alibaba.mobsec.privacydoublelist;

import android.content.Context;

public class PrivacyDoubleList {
    private static final PrivacyDoubleList instance = new PrivacyDoubleList();

    private volatile Context context;
    private volatile InitConfig config;

    public static PrivacyDoubleList getInstance() {
        return instance;
    }

    public synchronized void init(Context context, InitConfig config) {
        this.context = context;
        this.config = config;
    }

    public boolean isInitialized() {
        return config != null;
    }

    public InitConfig getConfig() {
        return config;
    }

    public static class InitConfig {
        public final boolean initAop;
        public final boolean debug;
        public final boolean fetchConfig;

        private InitConfig(Builder builder) {
            this.initAop = builder.initAop;
            this.debug = builder.debug;
            this.fetchConfig = builder.fetchConfig;
        }

        public static class Builder {
            private boolean initAop;
            private boolean debug;
            private boolean fetchConfig;

            public Builder initAop(boolean initAop) {
                this.initAop = initAop;
                return this;
            }

            public Builder setDebug(boolean debug) {
                this.debug = debug;
                return this;
            }

            public Builder setFetchConfig(boolean fetchConfig) {
                this.fetchConfig = fetchConfig;
                return this;
            }

            public InitConfig build() {
                return new InitConfig(this);
            }
        }
    }
}
