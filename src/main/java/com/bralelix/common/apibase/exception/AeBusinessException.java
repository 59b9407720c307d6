package com.bralelix.common.apibase.exception;

import com.bralelix.common.io.net.akita.exception.AkException;

/** A business rule that the client checks failed, such as a price text that is no number. */
public class AeBusinessException extends AkException {

    public AeBusinessException(String message, Throwable cause) {
        super(message, cause);
    }
}
