package com.bralelix.common.io.net.akita.exception;

/**
 * The request could not be made or its answer not read: code is the network layer's error code.
 */
public class AkInvokeException extends AkException {
    public final int code;
    public final String apiName;

    public AkInvokeException(int code, String message, String apiName) {
        super(message);
        this.code = code;
        this.apiName = apiName;
    }
}
