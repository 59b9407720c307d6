/*
 * Hands out a new DefaultWebSocketAdapter on every call, so each connection has its own listener,
 * sockets and writer thread.
 */
package com.taobao.qianniu.qap.container.adapter;

import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

public class DefaultWebSocketAdapterFactory implements IWebSocketAdapterFactory {
    @Override
    public IWebSocketAdapter createWebSocketAdapter() {
        return new DefaultWebSocketAdapter();
    }
}
