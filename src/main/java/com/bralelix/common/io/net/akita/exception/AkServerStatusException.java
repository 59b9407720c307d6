package com.bralelix.common.io.net.akita.exception;

/**
 * The server answered with a failing HTTP status: code is that status.
 */
public class AkServerStatusException extends AkException {
    public final int code;
    public final String apiName;

    public AkServerStatusException(int code, String message, String apiName) {
        super(message);
        this.code = code;
        this.apiName = apiName;
    }
}
