package com.taobao.qianniu.qap.exceptions;

/**
 * A plug-in page could not be started; the type names why (for example "ERROR_APP_NOT_FOUND").
 */
public class StartAppException extends Exception {
    private final String type;

    public StartAppException(String type) {
        super(type);
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
