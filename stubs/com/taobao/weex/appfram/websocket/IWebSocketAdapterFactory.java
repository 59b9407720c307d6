/* Stand-in for the Weex runtime's web-socket adapter maker (the maker's engine, not rebuilt). */
package com.taobao.weex.appfram.websocket;

public interface IWebSocketAdapterFactory {
    IWebSocketAdapter createWebSocketAdapter();
}
