// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.model.DXLongSparseArray;

/**
 * Every with* setter here drops its argument, and build gives an empty config, unlike the SDK's
 * builder, which keeps each setting.
 */
public class DXGlobalInitConfig {

    public static class Builder {
        public Builder withDebug(boolean debug) {
            return this;
        }

        public Builder withDxEventHandlerMap(DXLongSparseArray<IDXEventHandler> handlers) {
            return this;
        }

        public Builder withScreenOrientation(int orientation) {
            return this;
        }

        public Builder withWebImageInterface(AliDXImageViewImpl imageView) {
            return this;
        }

        public Builder withAppMonitor(DXAppMonitorImpl monitor) {
            return this;
        }

        public Builder withRemoteDebugLog(DXRemoteLogImpl log) {
            return this;
        }

        public Builder withDxDownloader(DXHttpLoader loader) {
            return this;
        }

        public DXGlobalInitConfig build() {
            return new DXGlobalInitConfig();
        }
    }
}
