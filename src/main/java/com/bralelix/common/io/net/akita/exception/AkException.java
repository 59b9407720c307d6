package com.bralelix.common.io.net.akita.exception;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;

/**
 * A failed request as the app's business layer sees it.
 */
public class AkException extends GdmBaseException {
    public AkException() {
    }

    public AkException(String message) {
        super(message);
    }

    public AkException(Throwable cause) {
        super(cause);
    }

    public AkException(String message, Throwable cause) {
        super(message, cause);
    }
}
