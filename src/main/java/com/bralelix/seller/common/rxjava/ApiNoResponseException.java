/*
 * Subtype of ApiBaseException that adds no state or behaviour. Its two constructors pass the code,
 * the message and the optional cause straight to the parent.
 */
package com.bralelix.seller.common.rxjava;

import androidx.annotation.Nullable;

public class ApiNoResponseException extends ApiBaseException {


    public ApiNoResponseException(int code, @Nullable String message) {
        super(code, message);

    }

    public ApiNoResponseException(int code, @Nullable String message, Throwable cause) {
        super(code,message,cause);
    }
}
