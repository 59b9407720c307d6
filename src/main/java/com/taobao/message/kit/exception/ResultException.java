/*
 * An IOException that also carries a string result code, an integer HTTP code and an arbitrary
 * extra object. Constructors without an int code use 2000, and every constructor chains into one
 * of the two full constructors, which differ only in whether a cause is passed. getMessage prefers
 * a non-empty custom message set after construction, while getSuperMessage still returns the
 * message given at construction.
 */
package com.taobao.message.kit.exception;

import androidx.annotation.Nullable;

import java.io.IOException;

public class ResultException extends IOException {
    @Nullable
    private String code;
    @Nullable
    private String customMessage;
    /**
     * Being transient, extra is not written when the exception is serialized and is null after
     * deserialization.
     */
    public final transient @Nullable
    Object extra;
    private final int httpCode;

    @Override
    @Nullable
    public String getMessage() {
        // Example: after setCustomMessage("") the empty check fails, so the constructor message is
        // returned; the override also changes what toString shows.
        return (customMessage != null && !customMessage.isEmpty()) ? customMessage : super.getMessage();
    }

    public ResultException(@Nullable String code, @Nullable String message) {
        this(code, message, (Object)null);
    }

    public ResultException(@Nullable String code, @Nullable String message, @Nullable Object extra) {
        this(2000, code, message, extra);
    }

    public ResultException(@Nullable String code, @Nullable String message, @Nullable Throwable cause) {
        this(code, message, null, cause);
    }

    public ResultException(@Nullable String code, @Nullable String message, @Nullable Object extra, @Nullable Throwable cause) {
        this(2000, code, message, extra, cause);
    }

    public ResultException(int httpCode, @Nullable String code, @Nullable String message) {
        this(httpCode, code, message, (Object) null);
    }

    /**
     * Construct with http code, code, message and extra data
     */
    public ResultException(int httpCode, @Nullable String code, @Nullable String message, @Nullable Object extra) {
        super(message);
        this.httpCode = httpCode;
        this.code = code;
        this.extra = extra;
    }

    public ResultException(int httpCode, @Nullable String code, @Nullable String message, @Nullable Throwable cause) {
        this(httpCode, code, message, null, cause);
    }

    public ResultException(int httpCode, @Nullable String code, @Nullable String message, @Nullable Object extra, @Nullable Throwable cause) {
        super(message, cause);
        this.httpCode = httpCode;
        this.code = code;
        this.extra = extra;
    }

    @Nullable
    public String getCode() {
        return code;
    }

    @Nullable
    public Object getExtra() {
        return extra;
    }

    public int getHttpCode() {
        return httpCode;
    }

    @Nullable
    public String getSuperMessage() {
        return super.getMessage();
    }

    public void setCode(@Nullable String code) {
        this.code = code;
    }

    public void setCustomMessage(@Nullable String customMessage) {
        this.customMessage = customMessage;
    }
}
