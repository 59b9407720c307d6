// Stand-in for the maker's dynamic-page container engine (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dxcontainer;

public class DXContainerEngineConfig {

    private final String bizType;

    DXContainerEngineConfig(String bizType) {
        this.bizType = bizType;
    }

    public String getBizType() {
        return bizType;
    }

    public static class Builder {
        private final String bizType;

        public Builder(String bizType) {
            this.bizType = bizType;
        }

        public DXContainerEngineConfig build() {
            return new DXContainerEngineConfig(bizType);
        }
    }
}
