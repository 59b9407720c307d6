package com.taobao.qianniu.qap.exceptions;

/**
 * A plug-in could not be registered; the type is the failure's code.
 */
public class RegisterAppException extends Exception {
    private final int type;

    public RegisterAppException(int type) {
        this(type, null, null);
    }

    public RegisterAppException(int type, String message) {
        this(type, message, null);
    }

    public RegisterAppException(int type, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
