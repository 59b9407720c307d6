// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.pelrito;

public class DXEngineConfig {

    public static class Builder {
        public Builder(String bizType) {
        }

        public Builder withDowngradeType(int type) {
            return this;
        }

        /** Whether rendered cards are kept for reuse; nothing renders here. */
        public Builder withUsePipelineCache(boolean usePipelineCache) {
            return this;
        }

        public DXEngineConfig build() {
            return new DXEngineConfig();
        }
    }
}
