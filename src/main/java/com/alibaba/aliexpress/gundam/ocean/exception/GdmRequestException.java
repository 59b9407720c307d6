package com.alibaba.aliexpress.gundam.ocean.exception;

/**
 * The network layer could not make the request or read its answer.
 */
public class GdmRequestException extends GdmBaseException {
    public final int code;
    public final String apiName;

    public GdmRequestException(int code, String message, String apiName) {
        super(message);
        this.code = code;
        this.apiName = apiName;
    }

    public GdmRequestException(int code, String message, Throwable cause, String apiName) {
        super(message, cause);
        this.code = code;
        this.apiName = apiName;
    }
}
