/*
 * Lets JS open, use and close WebSocket connections, each identified by a caller-chosen integer
 * instanceId held in webSocketMap. webSocket creates a SocketHolder, whose constructor builds the
 * request and creates the socket through WebSocketCenter with a fresh WebSocketBridgeListener; a
 * holder already stored under that id is closed and replaced. JS then attaches per-event callbacks
 * through onMessage, onError and onClose, which store the JSInvokeContext in that listener, and
 * the listener relays later socket events to whichever callback is set. send and close act on the
 * stored socket, and send first checks that the session is open.
 */
package com.taobao.windmill.api.alibaba.websocket;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.aws.WebSocketCenter;
import com.taobao.aws.api.IWebSocket;
import com.taobao.aws.listener.WebSocketListener;
import com.taobao.windmill.api.basic.utils.AppConfigUtils;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import g.a.l_2;
import g.a.m_2;
import g.a.s.e_2;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class WebSocketBridge extends JSBridge {
    private static final String SOCKET_INSTANCE_ID = "instanceId";

    private static final String SOCKET_DATA = "data";

    private static final String SOCKET_URL = "url";

    private static final String SOCKET_PROTOCOL = "protocol";

    /**
     * Keyed by the JS-supplied instanceId; a later webSocket call with the same id replaces the
     * entry.
     */
    private Map<Integer, SocketHolder> webSocketMap = new HashMap<>();

    public String HEADER_SEC_WEBSOCKET_PROTOCOL = "Sec-WebSocket-Protocol";

    /**
     * A null holder gives false silently. Any other non-open case also reports the reason to the
     * registered error callback, for example "WebSocket session not active: 1" for state 1, so JS
     * hears about it there as well as through the send failure.
     */
    private boolean isSessionActive(SocketHolder holder) {
        if (holder == null) {
            return false;
        }

        IWebSocket session = holder.getWebSocket();
        WebSocketBridgeListener listener = holder.getSocketBridgeListener();

        // connection state 2 means the session is open
        if (session != null && session.getConnState() == 2)
            return true;

        if (session != null) {
            listener.onError("WebSocket session not active: " + session.getConnState());
        } else {
            listener.onError("WebSocket session not existed");
        }
        return false;
    }

    @JSBridgeMethod
    public void close(Map<String, Object> params, JSInvokeContext callback) {
        if (params == null || params.get(SOCKET_INSTANCE_ID) == null) {
            callback.failed("args is error");
            return;
        }
        // Every lookup casts instanceId to Integer, so the value must arrive as an Integer;
        // another type such as a String throws ClassCastException.
        SocketHolder holder = webSocketMap.get((Integer) params.get(SOCKET_INSTANCE_ID));
        if (holder == null) {
            callback.failed("WebSocket has not been created");
            return;
        }
        IWebSocket webSocket = holder.getWebSocket();
        if (webSocket == null) {
            callback.failed("WebSocket has not been created");
            return;
        }
        // The outcome of the close reaches JS through any callback set by onClose; this reply is
        // sent as soon as close is called.
        webSocket.close();
        callback.success("WebSocket is closed");
    }

    @JSBridgeMethod
    public void onClose(Map<String, Object> params, JSInvokeContext callback) {
        if (params == null || params.get(SOCKET_INSTANCE_ID) == null) {
            callback.failed("args is error");
            return;
        }
        SocketHolder holder = webSocketMap.get((Integer) params.get(SOCKET_INSTANCE_ID));
        if (holder == null) {
            callback.failed("WebSocket has not been created");
            return;
        }

        WebSocketBridgeListener listener = holder.getSocketBridgeListener();
        if (listener == null) {
            callback.failed("WebSocket has not been created");
            return;
        }
        // Setting a callback replaces the earlier one for this socket, so only the latest
        // registration receives events; the same holds for onError and onMessage.
        listener.setCloseListener(callback);
    }

    @JSBridgeMethod
    public void onError(Map<String, Object> params, JSInvokeContext callback) {
        if (params == null || params.get(SOCKET_INSTANCE_ID) == null) {
            callback.failed("args is error");
            return;
        }
        SocketHolder holder = webSocketMap.get((Integer) params.get(SOCKET_INSTANCE_ID));
        if (holder == null) {
            callback.failed("WebSocket has not been created");
            return;
        }

        WebSocketBridgeListener listener = holder.getSocketBridgeListener();
        if (listener == null) {
            callback.failed("WebSocket has not been created");
            return;
        }
        listener.setErrorListener(callback);
    }

    @JSBridgeMethod
    public void onMessage(Map<String, Object> params, JSInvokeContext callback) {
        if (params == null || params.get(SOCKET_INSTANCE_ID) == null) {
            callback.failed("args is error");
            return;
        }
        SocketHolder holder = webSocketMap.get((Integer) params.get(SOCKET_INSTANCE_ID));
        if (holder == null) {
            callback.failed("WebSocket has not been created");
            return;
        }

        WebSocketBridgeListener listener = holder.getSocketBridgeListener();
        if (listener == null) {
            callback.failed("WebSocket has not been created");
            return;
        }

        listener.setMsgListener(callback);
    }

    @JSBridgeMethod
    public void onOpen(Map<String, Object> params, JSInvokeContext callback) {
        if (params == null || params.get(SOCKET_INSTANCE_ID) == null) {
            callback.failed("args is error");
            return;
        }
        SocketHolder holder = webSocketMap.get((Integer) params.get(SOCKET_INSTANCE_ID));
        if (holder == null) {
            callback.failed("WebSocket has not been created");
            return;
        }
        IWebSocket webSocket = holder.getWebSocket();
        if (webSocket == null) {
            callback.failed("WebSocket has not been created");
            return;
        }

        // Instead of registering an open callback, this replies at once with the socket's current
        // connection state as {state: n}; isSessionActive treats state 2 as open.
        Map<String, Object> result = new HashMap<>(4);
        result.put("state", webSocket.getConnState());
        callback.success(result);
    }

    @JSBridgeMethod
    public void send(Map<String, Object> params, JSInvokeContext callback) {
        // data must be a non-empty string and instanceId must be present, otherwise the call fails
        // with "args is error".
        if (params == null || TextUtils.isEmpty((CharSequence) params.get(SOCKET_DATA)) || params.get(SOCKET_INSTANCE_ID) == null) {
            callback.failed("args is error");
            return;
        }
        SocketHolder holder = webSocketMap.get((Integer) params.get(SOCKET_INSTANCE_ID));
        if (isSessionActive(holder)) {
            String data = (String) params.get(SOCKET_DATA);
            // The success reply follows the send call directly, without waiting for any socket
            // event.
            holder.getWebSocket().send(data);
            callback.success("Success");
        } else {
            callback.failed("Failed");
        }
    }

    @JSBridgeMethod
    public void webSocket(Map<String, Object> params, JSInvokeContext callback) {
        Log.e("Dyy", "webSocket Called");
        if (params == null || TextUtils.isEmpty((CharSequence) params.get(SOCKET_URL)) || params.get(SOCKET_INSTANCE_ID) == null) {
            callback.failed("args is error");
            return;
        }
        URI uri;
        String url = (String) params.get(SOCKET_URL);
        try {
            // URI.create throws IllegalArgumentException for malformed input such as a URL
            // containing spaces; its message is passed to JS.
            uri = URI.create(url);
        } catch (Throwable e) {
            callback.failed("Invalid URI:" + e.getMessage());
            return;
        }

        Object val = params.get(SOCKET_PROTOCOL);
        String protocolHead = val == null ? null : (String) val;
        // The new holder, and with it the new socket, is created and stored before the old socket
        // is closed; the old socket's events still go to its own listener and callbacks.
        SocketHolder previous = webSocketMap.put((Integer) params.get(SOCKET_INSTANCE_ID), new SocketHolder(callback.getContext(), uri, protocolHead));
        if (previous != null && previous.getWebSocket() != null) {
            previous.getWebSocket().close();
        }
        // Success means the holder and socket were created, not that the connection is open; JS
        // can check that through onOpen or later events.
        callback.success("webSocket connect successfully");
    }

    /**
     * Each event kind has its own stored callback, and an event arriving while its callback is
     * null is dropped. A callback stays set after firing, so the same JSInvokeContext is invoked
     * for every later event of that kind, such as each incoming message.
     */
    public class WebSocketBridgeListener implements WebSocketListener {

        private JSInvokeContext openListener;
        private JSInvokeContext closeListener;
        private JSInvokeContext msgListener;
        private JSInvokeContext errorListener;

        public JSInvokeContext getCloseListener() {
            return closeListener;
        }

        public JSInvokeContext getErrorListener() {
            return errorListener;
        }

        public JSInvokeContext getMsgListener() {
            return msgListener;
        }

        public JSInvokeContext getOpenListener() {
            return openListener;
        }

        public void setCloseListener(JSInvokeContext closeListener) {
            this.closeListener = closeListener;
        }

        public void setErrorListener(JSInvokeContext errorListener) {
            this.errorListener = errorListener;
        }

        public void setMsgListener(JSInvokeContext msgListener) {
            this.msgListener = msgListener;
        }

        public void setOpenListener(JSInvokeContext openListener) {
            this.openListener = openListener;
        }

        /**
         * Closing and closed notifications both go to the same close callback with the reason.
         */
        @Override
        public void onClosed(IWebSocket webSocket, int code, String reason) {
            if (this.closeListener != null) {
                this.closeListener.success(reason);
            }
        }

        @Override
        public void onClosing(IWebSocket webSocket, int code, String reason) {
            if (this.closeListener != null) {
                this.closeListener.success(reason);
            }
        }

        /**
         * With a response, the value passed to JS comes from the response; otherwise the
         * throwable's string form is sent, which is "null" for a null throwable.
         */
        @Override
        public void onFailure(IWebSocket webSocket, Throwable throwable, m_2 response) {
            if (this.errorListener != null) {
                if (response != null) {
                    this.errorListener.failed(response.a());
                } else {
                    this.errorListener.failed(String.valueOf(throwable));
                }
            }
        }

        /**
         * isSessionActive uses this to report session-state problems through the same error
         * callback as socket failures.
         */
        public void onError(String error) {
            if (this.errorListener != null) {
                this.errorListener.failed(error);
            }
        }

        public void onFailure(String error) {
            if (this.errorListener != null) {
                this.errorListener.failed(error);
            }
        }

        @Override
        public void onOpen(IWebSocket webSocket, m_2 response) {
            if (this.openListener != null) {
                this.openListener.success(response.c());
            }
        }

        @Override
        public void onMessage(IWebSocket webSocket, String text) {
            if (this.msgListener != null) {
                this.msgListener.success(text);
            }
        }

        /**
         * Binary frames are decoded with the platform default charset, UTF-8 on Android, and
         * delivered like text; a null array is ignored.
         */
        @Override
        public void onMessage(IWebSocket webSocket, byte[] bytes) {
            if (bytes == null) {
                return;
            }
            if (this.msgListener != null) {
                this.msgListener.success(new String(bytes));
            }
        }
    }

    public class SocketHolder {
        public IWebSocket webSocket;
        public WebSocketBridgeListener socketBridgeListener;

        /**
         * The listener is created before the socket and handed to newWebSocket, so every event
         * from this socket reaches it.
         */
        public SocketHolder(Context context, URI uri, String protocolHead) {
            socketBridgeListener = new WebSocketBridgeListener();

            l_2 builder = new e_2(uri);
            // The connect-socket timeout from app config is used only when positive, and the same
            // value is passed to both builder calls; zero or a negative value leaves the builder
            // unchanged.
            if (AppConfigUtils.getNetworkTimeout(AppConfigUtils.NetworkTimeout.CONNECT_SOCKET, context) > 0) {
                int timeoutSec = AppConfigUtils.getNetworkTimeout(AppConfigUtils.NetworkTimeout.CONNECT_SOCKET, context);
                builder.n(timeoutSec);
                builder.g(timeoutSec);
            }

            // add header
            if (!TextUtils.isEmpty(protocolHead)) {
                // A non-empty protocol value is sent as the Sec-WebSocket-Protocol request header;
                // null or empty sends no header.
                builder.addHeader(HEADER_SEC_WEBSOCKET_PROTOCOL, protocolHead);
            }

            webSocket = WebSocketCenter.getInstance()
                    .newWebSocket(context, builder, socketBridgeListener);
        }

        public WebSocketBridgeListener getSocketBridgeListener() {
            return socketBridgeListener;
        }

        public IWebSocket getWebSocket() {
            return webSocket;
        }

        public void setSocketBridgeListener(WebSocketBridgeListener socketBridgeListener) {
            this.socketBridgeListener = socketBridgeListener;
        }

        public void setWebSocket(IWebSocket webSocket) {
            this.webSocket = webSocket;
        }
    }
}
