package com.taobao.qianniu.qap.exceptions;

/** A bridge plug-in could not be made or called; the cause says why. */
public class BridgeException extends Exception {

    public BridgeException(Throwable cause) {
        super(cause);
    }
}
