/* Stand-in for the Weex runtime's answer to a page's call (the maker's engine, not rebuilt). */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
