package com.alibaba.aliexpress.gundam.ocean.exception;

/**
 * A request that failed before the server's answer could be used: the network failed, or the
 * answer could not be read (code 1004, with the body that was read).
 */
public class GdmRequestException extends GdmBaseException {
    public int code;
    public String apiName;
    public String body;

    public GdmRequestException(int code, String message, String apiName) {
        super(message);
        this.code = code;
        this.apiName = apiName;
    }

    public GdmRequestException(int code, String message, Throwable cause, String body) {
        super(message, cause);
        this.code = code;
        this.body = body;
    }
}
