/* Stand-in for the Weex runtime's render strategy (the maker's engine, not rebuilt). */
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE
}
