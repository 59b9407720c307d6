package com.alibaba.aliexpress.gundam.ocean.exception;

/**
 * The server refused the request for want of a signed-in session.
 */
public class GdmNeedLoginException extends GdmBaseException {

    public GdmNeedLoginException(String message) {
        super(message);
    }
}
