/*
 * Exception for a failed server response from a named API, adding a status code, server error
 * code, trace id, API name and optional JSON body to the base message. The public constructors
 * take ever longer argument lists and fill the matching fields, leaving the rest null. Because
 * body is final, only the six-argument constructor can attach a body; every other constructor sets
 * it to null.
 */
package com.alibaba.aliexpress.gundam.ocean.exception;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public class GdmOceanServerHeaderException extends GdmBaseException {
    public String code;
    public String traceId;
    public String serverErrorCode;
    public String apiName;
    @Nullable
    public final JSONObject body;

    /**
     * Private no-argument and cause-only forms are reachable only from inside this class; body
     * must still be assigned here because it is final.
     */
    private GdmOceanServerHeaderException() {
        body = null;
    }

    private GdmOceanServerHeaderException(Throwable cause) {
        super(cause);
        body = null;
    }

    public GdmOceanServerHeaderException(String message, String apiName) {
        super(message);
        // With no code argument, code defaults to the string "500".
        code = "500";
        this.apiName = apiName;
        body = null;
    }

    public GdmOceanServerHeaderException(String code, String message, String apiName) {
        super(message);
        this.code = code;
        this.apiName = apiName;
        body = null;
    }

    public GdmOceanServerHeaderException(String code, String message, String serverErrorCode, String apiName) {
        super(message);
        this.code = code;
        this.serverErrorCode = serverErrorCode;
        this.apiName = apiName;
        body = null;
    }

    public GdmOceanServerHeaderException(String code, String message, String serverErrorCode, String traceId, String apiName) {
        super(message);
        this.code = code;
        this.serverErrorCode = serverErrorCode;
        this.traceId = traceId;
        this.apiName = apiName;
        body = null;
    }

    public GdmOceanServerHeaderException(String code, String message, String serverErrorCode, String traceId,
                                         String apiName, @Nullable JSONObject body) {
        super(message);
        this.code = code;
        this.serverErrorCode = serverErrorCode;
        this.traceId = traceId;
        this.apiName = apiName;
        this.body = body;
    }
}
