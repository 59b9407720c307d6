package com.taobao.qianniu.qap.exceptions;

/**
 * A plug-in's qap.json could not be read or parsed; the type is the failure's code.
 */
public class QAPJsonException extends Exception {
    private final int type;

    public QAPJsonException(int type) {
        this(type, null, null);
    }

    public QAPJsonException(int type, String message) {
        this(type, message, null);
    }

    public QAPJsonException(int type, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
