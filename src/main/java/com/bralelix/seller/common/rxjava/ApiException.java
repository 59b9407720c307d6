/*
 * Wraps a BusinessResult as an ApiBaseException. The result code and message become the code and
 * message, and the result's exception becomes the cause. The whole result stays reachable through
 * response().
 */
package com.bralelix.seller.common.rxjava;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.task.task.BusinessResult;

public class ApiException extends ApiBaseException {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Transient, so Java serialization leaves this field out.
     */
    @NonNull
    private final transient BusinessResult response;

    public ApiException(@NonNull final BusinessResult response) {
        // response must be non-null: it is read here for the code and message before the other
        // constructor runs.
        this(response.mResultCode, response.getResultMsg(), response);
    }

    public ApiException(final int code, @Nullable final String message, @NonNull final BusinessResult response) {
        super(code, message, response.getException());
        this.response = response;
    }

    @NonNull
    public BusinessResult response() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-430183946")) {
            return (BusinessResult) iSurgeon.surgeon$dispatch("-430183946", new Object[]{this});
        }
        return response;
    }

}
