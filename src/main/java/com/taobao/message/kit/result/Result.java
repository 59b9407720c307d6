/*
 * Wraps an API outcome as either success data or an error. The error side carries a code, a
 * message, an exception and an optional extra object. Static factories pick a private constructor.
 * Success is judged only by errorCode being null, so every error factory sets a non-null code and
 * success() leaves it null. getCode and getMessage fall back to the exception when the stored text
 * is empty.
 */
package com.taobao.message.kit.result;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.kit.exception.ResultException;

/**
 * API返回结果包装类
 *
 * @param <T> data type
 */

public class Result<T> {
    /**
     * On results built by the error factories this stays null. Their data argument is stored in
     * mExtra instead.
     */
    private T data;
    private String errorCode = null;
    private String errorMsg = null;
    /**
     * Holds the error payload passed to error(...). It can also be set freely through setExtra on
     * any result.
     */
    private Object mExtra;
    @Nullable
    private final Exception exception;

    @Deprecated
    public static <T> Result<T> obtain(T data) {
        return Result.success(data);
    }

    @Deprecated
    public static <T> Result<T> obtain(String errorCode, String errorMsg, T data) {
        return new Result<T>(errorCode, errorMsg, data);
    }

    public static <T> Result<T> error(@NonNull String code, @Nullable String errorMsg) {
        return error(code, errorMsg, new ResultException(code, errorMsg));
    }

    public static <T> Result<T> error(@NonNull String code, @Nullable String errorMsg, @NonNull Exception e) {
        return error(code, errorMsg, null, e);
    }

    public static <T> Result<T> error(@NonNull String code, @Nullable String errorMsg,
                                            @NonNull Object data) {
        return error(code, errorMsg, data, new ResultException(code, errorMsg, data));
    }

    public static <T> Result<T> error(@NonNull String code, String errorMsg,
                                            @Nullable Object data,
                                            @NonNull Exception e) {
        return new Result<T>(code, errorMsg, data, e);
    }

    /**
     * The code comes from a ResultException, or else defaults to "2000". For example, error(new
     * IllegalStateException("x")) gives code "2000", message "x" and isSuccess false.
     */
    public static <T> Result<T> error(@NonNull Exception e) {
        String code = null;
        if (e instanceof ResultException) {
            code = ((ResultException) e).getCode();
        }
        if(code == null){
            code = String.valueOf(2000);
        }
        String msg = e.getMessage();
        return new Result<T>(code, msg, e);
    }

    /**
     * Uses the same default code "2000" as error(Exception). The exception is a new
     * ResultException built from that code and message.
     */
    public static <T> Result<T> error(@Nullable String errorMsg) {
        String code = String.valueOf(2000);
        return Result.error(code, errorMsg);
    }

    public static <T> Result<T> success(T data) {
        return new Result<T>(data);
    }

    private Result(T data) {
        this.data = data;
        this.exception = null;
    }

    /**
     * Unlike the four-argument constructor, this keeps data in the data field, so getData still
     * returns it on this error result.
     */
    private Result(String errorCode, String errorMsg, T data) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.data = data;
        this.exception = new ResultException(errorCode, errorMsg, data);
    }

    private Result(String errorCode, String errorMsg) {
        this(errorCode, errorMsg, new ResultException(errorCode, errorMsg));
    }

    private Result(String errorCode, String errorMsg, @NonNull Exception e) {
        this(errorCode, errorMsg, null, e);
    }

    /**
     * The data parameter goes into mExtra, not the data field, so getData returns null on results
     * built through this path.
     */
    private Result(String errorCode, String errorMsg, @Nullable Object data, @NonNull Exception e) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.data = null;
        this.mExtra = data;
        this.exception = e;
    }

    public T getData() {
        return data;
    }

    @Deprecated
    public String getErrorCode() {
        return errorCode;
    }

    @Deprecated
    public String getErrorMsg() {
        return errorMsg;
    }

    @Nullable
    public Exception getException() {
        return exception;
    }

    @Nullable
    public String getCode() {
        // Only an empty or null errorCode falls back to the exception's code, and only when that
        // exception is a ResultException.
        if (TextUtils.isEmpty(errorCode)) {
            if (exception instanceof ResultException) {
                return ((ResultException) exception).getCode();
            } else {
                return errorCode;
            }
        } else {
            return errorCode;
        }
    }

    @Nullable
    public String getMessage() {
        // An empty errorMsg defers to the exception's message, or null when no exception is held.
        if (TextUtils.isEmpty(errorMsg)) {
            return exception == null ? null : exception.getMessage();
        } else {
            return errorMsg;
        }
    }

    public Object getExtra() {
        return mExtra;
    }

    public Result<T> setExtra(Object extra) {
        this.mExtra = extra;
        return this;
    }

    /**
     * A success result never sets errorCode, while every error path gives it a code, so null here
     * is the only marker of success.
     */
    public boolean isSuccess() {
        return errorCode == null;
    }

    @Override
    @NonNull
    public String toString() {
        return "Result{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", data=" + data +
                '}';
    }

}
