/*
 * Unchecked exception carrying an integer code, an optional message and an optional string error
 * code. errorCode() and message() prefer the values stored on this object and fall back to the
 * cause. The code comes from ErrorUtils, and the message is used only when the cause is a
 * GdmBaseException. exceptionCode() is always derived from the cause. Setters let callers replace
 * the stored error code and message after construction. Each accessor first checks the
 * instrumentation flag and, if it supports the key, returns what surgeon$dispatch produces.
 */
package com.bralelix.seller.common.rxjava;

import androidx.annotation.Nullable;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.error.ErrorUtils;

public class ApiBaseException extends RuntimeException{
    private static transient ISurgeon $surgeonFlag;

    private final int code;

    @Nullable
    private String message;

    @Nullable
    private String errorCode;

    public ApiBaseException(int code, @Nullable String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public ApiBaseException(int code, @Nullable String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.message = message;

    }

    public int code() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1062678979")) {
            return (Integer) iSurgeon.surgeon$dispatch("1062678979", new Object[]{this});
        }
        return code;
    }

    @Nullable
    public String errorCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "974360264")) {
            return (String) iSurgeon.surgeon$dispatch("974360264", new Object[]{this});
        }
        // Null and the empty string both count as unset, so setErrorCode("") still falls back to
        // the cause's code.
        if (null!=errorCode&&!errorCode.isEmpty()) {
            return errorCode;
        }
        else {
            return ErrorUtils.getErrorCode(getCause());
        }
    }

    public int exceptionCode(){
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "420173988")) {
            return (Integer) iSurgeon.surgeon$dispatch("420173988", new Object[]{this});
        }
        // getCause() is null for instances built with the two-argument constructor; that null is
        // passed to ErrorUtils as is.
        return ErrorUtils.getExceptionCode(getCause());
    }

    /**
     * The error message or null if unknown.
     */
    @Nullable public String message() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1394103366")) {
            return (String) iSurgeon.surgeon$dispatch("-1394103366", new Object[]{this});
        }
        if (null!=message&&!message.isEmpty()) {
            return message;
        }
        else {
            Throwable throwable = getCause();
            // Any cause that is not a GdmBaseException, including a null cause, gives null.
            return throwable instanceof GdmBaseException ? throwable.getMessage() : null;
        }
    }

    public void setErrorCode(@Nullable String errorCode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1444546700")) {
            iSurgeon.surgeon$dispatch("-1444546700", new Object[]{this, errorCode});
            return;
        }
        this.errorCode = errorCode;
    }

    public void setMessage(@Nullable String message) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1740372670")) {
            iSurgeon.surgeon$dispatch("-1740372670", new Object[]{this, message});
            return;
        }
        this.message = message;
    }
}
