package com.bralelix.common.apibase.exception;

import com.bralelix.common.io.net.akita.exception.AkException;

/**
 * The request needs a signed-in user and there is none.
 */
public class AeNeedLoginException extends AkException {
    public AeNeedLoginException(String message) {
        super(message);
    }
}
