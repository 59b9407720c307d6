package com.alibaba.aliexpress.gundam.ocean.exception;

/**
 * The request needs a signed-in user and there is none.
 */
public class GdmNeedLoginException extends GdmBaseException {
    public GdmNeedLoginException(String message) {
        super(message);
    }
}
