/* Stand-in for the Weex runtime's web-socket close codes (RFC 6455's). */
package com.taobao.weex.appfram.websocket;

public enum WebSocketCloseCodes {
    CLOSE_NORMAL(1000),
    CLOSE_GOING_AWAY(1001);

    private final int code;

    WebSocketCloseCodes(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
