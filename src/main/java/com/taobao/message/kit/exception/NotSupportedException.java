package com.taobao.message.kit.exception;

/**
 * Thrown where a call form is not supported, such as a converter asked to read an org.json object.
 */
public class NotSupportedException extends RuntimeException {

    public NotSupportedException(String message) {
        super(message);
    }
}
