package com.alibaba.aliexpress.gundam.ocean.exception;

/**
 * The server answered with a failing HTTP status.
 */
public class GdmServerStatusException extends GdmBaseException {
    public final int code;
    public final String apiName;

    public GdmServerStatusException(int code, String message, String apiName) {
        super(message);
        this.code = code;
        this.apiName = apiName;
    }
}
