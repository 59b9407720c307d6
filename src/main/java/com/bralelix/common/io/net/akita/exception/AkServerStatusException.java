package com.bralelix.common.io.net.akita.exception;

import com.alibaba.fastjson.JSON;

/**
 * The server answered with a failing status. The error body, when the server sent one, can be
 * read as a given class.
 */
public class AkServerStatusException extends AkException {
    public int code;
    public String apiName;
    public String errorBody;

    public AkServerStatusException(int code, String message, String apiName) {
        super(message);
        this.code = code;
        this.apiName = apiName;
    }

    /** The error body read as the class, or null when there is none or it can't be read. */
    public <T> T getServerError(Class<T> type) {
        if (errorBody == null || errorBody.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(errorBody, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
