/*
 * Unchecked exception built from an OkHttp Response. It captures the status code and status
 * message, builds its exception message as "HTTP <code> <message>", and keeps the response and an
 * optionally supplied body for later inspection. The accessors return these captured values unless
 * the instrumentation flag supports their key, in which case surgeon$dispatch supplies the result.
 */
package com.bralelix.seller.common.rxjava;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpException extends RuntimeException {
    private static transient ISurgeon $surgeonFlag;

    private final int code;

    private final String message;

    /**
     * Transient, like the body field below, so Java serialization skips both.
     */
    private final transient Response response;

    /**
     * Passed in separately rather than read from the response; it may be null.
     */
    private final transient ResponseBody responseBody;


    public HttpException(@NonNull Response response, @Nullable ResponseBody responseBody){
        // getMessage is static so it can run inside the super(...) call, before any field is
        // assigned. For example, code 404 with message "Not Found" gives "HTTP 404 Not Found".
        super(getMessage(response));
        code = response.code();
        message = response.message();
        this.response = response;
        this.responseBody = responseBody;
    }

    private static String getMessage(@NonNull Response response){
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1964641853")) {
            return (String) iSurgeon.surgeon$dispatch("-1964641853", new Object[]{response});
        }
        return "HTTP " + response.code() + " " + response.message();
    }


    /**
     * HTTP status code.
     */
    public int code() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-2048736858")) {
            return (Integer) iSurgeon.surgeon$dispatch("-2048736858", new Object[]{this});
        }
        return code;
    }

    /**
     * HTTP status message.
     */
    public String message() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-591959011")) {
            return (String) iSurgeon.surgeon$dispatch("-591959011", new Object[]{this});
        }
        // Returns only the status message captured at construction. getMessage() returns the
        // longer "HTTP code message" text instead.
        return message;
    }

    /**
     * The full HTTP response. This may be null if the exception was serialized.
     */
    @NonNull
    public Response response() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1918546555")) {
            return (Response) iSurgeon.surgeon$dispatch("-1918546555", new Object[]{this});
        }
        return response;
    }

    @Nullable
    public ResponseBody responseBody(){
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1121153083")) {
            return (ResponseBody) iSurgeon.surgeon$dispatch("-1121153083", new Object[]{this});
        }
        return responseBody;
    }
}
