package com.bralelix.common.io.net.akita.exception;

/**
 * The request could not be carried out, for example because the network failed.
 */
public class AkInvokeException extends AkException {
    public int code;
    public String apiName;

    public AkInvokeException(int code, String message, String apiName) {
        super(message);
        this.code = code;
        this.apiName = apiName;
    }
}
