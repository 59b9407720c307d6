package com.bralelix.common.io.net.akita.exception;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;

/**
 * A failed request as the app's own code sees it; BaseBelveRel maps the network layer's failures
 * to this family.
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
}
