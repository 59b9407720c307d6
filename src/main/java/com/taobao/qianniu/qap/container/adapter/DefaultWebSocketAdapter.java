/*
 * Adapts the Weex websocket interface to an OkHttp WebSocket, with this object acting both as the
 * adapter callers use and as the listener OkHttp calls back. connect stores the event listener and
 * starts the handshake, keeping the socket in pendingWs; onOpen promotes it to ws, and only then
 * does send queue frames. Outgoing data goes through a single-thread executor that onClosed and
 * onFailure shut down, so later sends are rejected and reported as closed. Incoming text and
 * binary frames both reach the listener as strings.
 */
package com.taobao.qianniu.qap.container.adapter;

import android.util.Log;

import androidx.annotation.Nullable;

import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.appfram.websocket.WebSocketCloseCodes;

import java.io.EOFException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.Buffer;
import okio.ByteString;


public class DefaultWebSocketAdapter extends WebSocketListener implements IWebSocketAdapter {

    /**
     * A single worker thread keeps queued sends in call order; it is shut down once the socket
     * closes or fails.
     */
    private final ExecutorService writeExecutor = new ScheduledThreadPoolExecutor(1);

    /**
     * Set by connect before the socket is created, so the OkHttp callbacks below can use it
     * without a null check.
     */
    private EventListener eventListener;
    /**
     * Assigned only in onOpen. Until then, send reports an error and close and destroy act on pendingWs.
     */
    private WebSocket ws;

    /**
     * Socket returned by newWebSocket while the handshake is still in progress.
     */
    private WebSocket pendingWs;

    private void reportError(String msg) {
        if (eventListener != null) {
            eventListener.onError(msg);
        }
    }

    @Override
    public void close(int code, String reason) {
        // Before onOpen this closes the handshake still in flight; with neither socket set, the
        // call does nothing.
        WebSocket socket = ws != null ? ws : pendingWs;
        if (socket != null) {
            try {
                socket.close(code, reason);
            } catch (Exception e) {
                Log.e("DefaultWebSocketAdapter", "" + e.getMessage(), e);
                e.printStackTrace();
                reportError(e.getMessage());
            }
        }
    }

    @Override
    public void connect(String url, @Nullable String protocol, EventListener listener) {
        eventListener = listener;
        // A read timeout of 0 disables it, so an idle connection waiting for messages is not
        // dropped.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .build();
        Request request = new Request.Builder().url(url).build();
        pendingWs = client.newWebSocket(request, this);
    }

    @Override
    public void destroy() {
        // A socket that never opened is cancelled outright; an open one instead gets a going-away
        // close frame.
        if (ws == null && pendingWs != null) {
            pendingWs.cancel();
        }
        if (ws != null) {
            try {
                ws.close(WebSocketCloseCodes.CLOSE_GOING_AWAY.getCode(), WebSocketCloseCodes.CLOSE_GOING_AWAY.name());
            } catch (Exception e) {
                Log.e("DefaultWebSocketAdapter", "" + e.getMessage(), e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        eventListener.onClose(code, reason, true);
        writeExecutor.shutdown();
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
        Log.e("DefaultWebSocketAdapter", "" + t.getMessage(), t);
        t.printStackTrace();
        // An EOFException is reported to the listener as a normal close rather than as an error.
        if (t instanceof EOFException) {
            eventListener.onClose(WebSocketCloseCodes.CLOSE_NORMAL.getCode(), WebSocketCloseCodes.CLOSE_NORMAL.name(), true);
        } else {
            eventListener.onError(t.getMessage());
        }
        writeExecutor.shutdown();
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        eventListener.onMessage(text);
        Log.e("DefaultWebSocketAdapter", "data:" + text);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        // Storing the socket first means a send made from the listener's onOpen already finds ws
        // set.
        this.ws = webSocket;
        eventListener.onOpen();
    }

    @Override
    public void send(final String data) {
        if (ws != null) {
            try {
            // Once onClosed or onFailure has shut the executor down, execute throws
            // RejectedExecutionException, which is reported as a closed socket.
            writeExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The string's UTF-8 bytes are copied through an okio Buffer into a
                        // ByteString, so the data goes out as a binary frame, not a text frame.
                        Buffer buffer = new Buffer();
                        buffer.writeUtf8(data);
                        ws.send(buffer.readByteString());
                    } catch (Exception e) {
                        Log.e("DefaultWebSocketAdapter", "" + e.getMessage(), e);
                    }
                }
            });
            } catch (RejectedExecutionException e) {
                reportError("WebSocket is closed");
            }
        } else {
            reportError("WebSocket is not ready");
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        // Binary frames are decoded as UTF-8, so the listener gets the same string form it gets
        // for text frames.
        String data = bytes.utf8();
        eventListener.onMessage(data);

        Log.e("DefaultWebSocketAdapter", "data:" + data);

    }
}
