/* Stand-in for the maker's web-socket SDK's listener (not rebuilt). */
package com.taobao.aws.listener;

import com.taobao.aws.api.IWebSocket;

import g.a.m_2;

public interface WebSocketListener {
    void onOpen(IWebSocket webSocket, m_2 response);

    void onMessage(IWebSocket webSocket, String text);

    void onMessage(IWebSocket webSocket, byte[] bytes);

    void onClosing(IWebSocket webSocket, int code, String reason);

    void onClosed(IWebSocket webSocket, int code, String reason);

    void onFailure(IWebSocket webSocket, Throwable throwable, m_2 response);
}
