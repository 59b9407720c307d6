/*
 * Stand-in for the maker's web-socket SDK (not rebuilt), handed on to OkHttp's web sockets: a
 * socket to the request's url with its headers and timeouts, its events told to the listener.
 */
package com.taobao.aws;

import android.content.Context;

import com.taobao.aws.api.IWebSocket;
import com.taobao.aws.listener.WebSocketListener;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import g.a.l_2;
import g.a.m_2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okio.ByteString;

public class WebSocketCenter {
    private static final WebSocketCenter INSTANCE = new WebSocketCenter();

    public static WebSocketCenter getInstance() {
        return INSTANCE;
    }

    public IWebSocket newWebSocket(Context context, l_2 request, final WebSocketListener listener) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (request.getConnectTimeout() > 0) {
            client.connectTimeout(request.getConnectTimeout(), TimeUnit.SECONDS);
        }
        if (request.getReadTimeout() > 0) {
            client.readTimeout(request.getReadTimeout(), TimeUnit.SECONDS);
        }
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        final Socket socket = new Socket();
        socket.webSocket = client.build().newWebSocket(builder.build(), new okhttp3.WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                socket.state = 2;
                listener.onOpen(socket, answer(response));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                listener.onMessage(socket, text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                listener.onMessage(socket, bytes.toByteArray());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                socket.state = 3;
                listener.onClosing(socket, code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                socket.state = 4;
                listener.onClosed(socket, code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                socket.state = 4;
                listener.onFailure(socket, t, response == null ? new m_2(String.valueOf(t), null) : answer(response));
            }
        });
        return socket;
    }

    private static m_2 answer(Response response) {
        return new m_2(response.message(), response.headers().toMultimap());
    }

    private static class Socket implements IWebSocket {
        volatile int state;
        WebSocket webSocket;

        @Override
        public int getConnState() {
            return state;
        }

        @Override
        public boolean send(String text) {
            return webSocket.send(text);
        }

        @Override
        public void close() {
            webSocket.close(1000, null);
        }
    }
}
