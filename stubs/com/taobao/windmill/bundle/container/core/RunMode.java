/* Stand-in for the mini-app runtime's run modes (the maker's, not rebuilt): how an app code was opened. */
package com.taobao.windmill.bundle.container.core;

public enum RunMode {
    ONLINE, ONLINE_PLUS, PREVIEW, DEBUG
}
