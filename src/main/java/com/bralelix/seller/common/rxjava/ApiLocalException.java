/*
 * Unchecked exception carrying a numeric status code, an optional string code and an optional
 * string resource id for a custom message, alongside the usual message and cause. The constructors
 * form a chain: shorter forms fill in defaults and delegate until one of two full constructors
 * runs, one without a cause and one with. The defaults are statusCode 1, resId 0 and, for the
 * message-only forms, an empty code. Only customMessageResId can change after construction.
 */
package com.bralelix.seller.common.rxjava;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ApiLocalException extends RuntimeException {
    private static transient ISurgeon $surgeonFlag;

    private final int statusCode;

    @Nullable
    private final String code;

    /**
     * 0 stands for no custom message resource, since 0 is never a valid Android resource id.
     */
    @StringRes
    private int customMessageResId;


    public ApiLocalException(String message) {
        // Example chain: ApiLocalException("x") goes to ("x", 0), then ("", "x", 0), then (1, "",
        // "x", 0). It ends with statusCode 1, code "" and no resource.
        this(message,0);
    }
    public ApiLocalException(String message,@StringRes int resId) {
        this("",message,resId);
    }

    public ApiLocalException(@Nullable String code, String message) {
        this(code,message,0);
    }

    public ApiLocalException(@Nullable String code, String message, @StringRes int resId) {
        // Forms that take no status code use 1.
        this(1, code, message,resId);
    }

    public ApiLocalException(int statusCode, @Nullable String code, String message) {
        this(statusCode, code, message,0);
    }

    public ApiLocalException(int statusCode, @Nullable String code, String message, @StringRes int resId) {
        super(message);
        this.statusCode = statusCode;
        this.code = code;
        this.customMessageResId=resId;
    }

    public ApiLocalException(@Nullable String code, String message, Throwable error) {
        // The cause-taking forms mirror the ones above and end in the five-argument constructor,
        // which passes the cause to RuntimeException.
        this(code, message,0,error);
    }

    public ApiLocalException(@Nullable  String code, String message, @StringRes int resId, Throwable error) {
        this(1, code, message,resId,error);
    }

    public ApiLocalException(int statusCode, @Nullable String code, String message, Throwable error) {
        this(statusCode, code, message,0,error);
    }

    public ApiLocalException(int statusCode, @Nullable String code, String message, @StringRes int resId,Throwable error) {
        super(message, error);
        this.statusCode = statusCode;
        this.code = code;
        this.customMessageResId=resId;
    }

    @Nullable
    public String code() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-201290940")) {
            return (String) iSurgeon.surgeon$dispatch("-201290940", new Object[]{this});
        }
        return code;
    }

    @StringRes
    public int getCustomMessage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-197958596")) {
            return (Integer) iSurgeon.surgeon$dispatch("-197958596", new Object[]{this});
        }
        return customMessageResId;
    }

    /**
     * The only mutator; it lets a handler attach or replace the message resource after the
     * exception is created.
     */
    public void setCustomMessage(@StringRes int customMessageResId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1842324558")) {
            iSurgeon.surgeon$dispatch("1842324558", new Object[]{this, customMessageResId});
            return;
        }
        this.customMessageResId=customMessageResId;
    }

    public int statusCode(){
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1662195331")) {
            return (Integer) iSurgeon.surgeon$dispatch("-1662195331", new Object[]{this});
        }
        return statusCode;
    }
}
