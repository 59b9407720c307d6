/*
 * Integer codes for protocol message types: down message, up message and session update.
 */
package com.taobao.message.kit.procotol;

public final class ProtocolConstant {
    public static final int TYPE_DOWN_MESSAGE = 1;
    public static final int TYPE_UP_MESSAGE = 2;
    public static final int TYPE_UPDATE_SESSION = 12;
}
