package com.alibaba.aliexpress.gundam.ocean.exception;

/**
 * The server answered with a failing status, such as 401 when the session is no longer valid.
 */
public class GdmServerStatusException extends GdmBaseException {
    public int code;
    public String apiName;

    public GdmServerStatusException(int code, String message, String apiName) {
        super(message);
        this.code = code;
        this.apiName = apiName;
    }
}
