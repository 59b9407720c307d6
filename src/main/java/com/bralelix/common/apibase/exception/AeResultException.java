/*
 * Exception for failed API results that carries a result code and the API name. Depending on the
 * constructor, it also carries a server error code, a trace id and the raw JSON body. getMessage
 * substitutes a localized or built-in unknown-error text when no detail message was given. The
 * fallback resource id is static, so setUnknownErrorResId affects every instance.
 */
package com.bralelix.common.apibase.exception;

import androidx.annotation.StringRes;

import com.alibaba.fastjson.JSONObject;
import com.bralelix.common.io.net.akita.exception.AkException;
import com.bralelix.service.utils.StringUtils;

import appcontext.AppContextHolder;

public class AeResultException extends AkException {

    private static int unknownErrorResId = -1;


    public static void setUnknownErrorResId(@StringRes int resId) {
        AeResultException.unknownErrorResId = resId;
    }

    public String apiName;
    /**
     * Final and set only by the six-argument constructor. Every other constructor leaves it null.
     */
    public final JSONObject body;
    @Override
    public String getMessage() {
        String msg = super.getMessage();
        // With no app context, the original message is returned unchanged.
        if (StringUtils.isEmpty(msg) && AppContextHolder.getContext() != null) {
            // Only a positive resource id is used. The default -1 falls back to UNKNOWN_ERROR.
            if (unknownErrorResId > 0) {
                msg = AppContextHolder.getContext().getString(unknownErrorResId);
            } else {
                msg = UNKNOWN_ERROR;
            }
        }
        return msg;
    }


    public static final String CODE_99999 = "AddressList Empty";

    private static final String UNKNOWN_ERROR = "Unknown error.";
    public String code;

    private AeResultException() {
        body = null;
    }

    public AeResultException(String detailMessage, String apiName) {
        super(detailMessage);
        // Without an explicit code, this constructor records "500".
        this.code = "500";
        this.apiName = apiName;
        body = null;
    }

    private AeResultException(Throwable cause) {
        super(cause);
        body = null;
    }
    public String serverErrorCode;
    public String traceId;
    /**
     * Leaves serverErrorCode and traceId null.
     */
    public AeResultException(String code, String detailMessage, String apiName) {
        super(detailMessage);
        this.code = code;
        this.apiName = apiName;
        body = null;
    }

    public AeResultException(String code, String detailMessage, String serverErrorCode, String apiName) {
        super(detailMessage);
        this.code = code;
        this.serverErrorCode = serverErrorCode;
        this.apiName = apiName;
        body = null;
    }

    public AeResultException(String code, String detailMessage, String serverErrorCode, String traceId, String apiName) {
        super(detailMessage);
        this.code = code;
        this.serverErrorCode = serverErrorCode;
        this.traceId = traceId;
        this.apiName = apiName;
        body = null;
    }


    public AeResultException(String code, String detailMessage, String serverErrorCode, String traceId, String apiName, JSONObject body) {
        super(detailMessage);
        this.code = code;
        this.serverErrorCode = serverErrorCode;
        this.traceId = traceId;
        this.apiName = apiName;
        this.body = body;
    }


}
