// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dinamicx;

/** An engine's business type and how it falls back when a template is missing. */
public class DXEngineConfig {
    public final String bizType;
    public final int downgradeType;

    DXEngineConfig(Builder builder) {
        this.bizType = builder.bizType;
        this.downgradeType = builder.downgradeType;
    }

    public static class Builder {
        private final String bizType;
        private int downgradeType;

        public Builder(String bizType) {
            this.bizType = bizType;
        }

        public Builder withDowngradeType(int downgradeType) {
            this.downgradeType = downgradeType;
            return this;
        }

        public DXEngineConfig build() {
            return new DXEngineConfig(this);
        }
    }
}
