/*
 * Builds the uniform result that bridge calls hand back to a page: a status code, a message and a
 * data payload, all kept in one fastjson JSONObject. Callers store data with setData and may set
 * an error code and message. getResult then writes code, msg and data into that shared object and
 * returns it. On success, getOrigalResult returns only the data payload. isSuccess compares the
 * code with SUCCESS, which is also the default, so a new instance counts as successful until
 * setErrorCode changes it.
 */
package com.taobao.qianniu.qap.bridge;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.utils.ArgumentsUtils;

import java.util.List;
import java.util.Map;

public class BridgeResult {
    public static final String SUCCESS = "QAP_SUCCESS";
    public static final String FAIL = "QAP_FAILURE";
    public static final String CANCELED = "QAP_CANCELED";
    public static final String NO_METHOD = "QAP_API_NOT_FOUND";
    public static final String PARAM_ERR = "QAP_INVALID_PARAM";
    public static final String NO_PERMISSION = "QAP_NO_PERMISSION";
    public static final String API_ERROR = "QAP_API_ERROR";
    public static final String INVALID_SESSION = "QAP_INVALID_SESSION";
    public static final String CLOSED = "QAP_PLUGIN_CLOSED";
    public static final String SESSION_EXPIRED = "QAP_SESSION_EXPIRED";
    public static final String INVALID_APPKEY = "QAP_INVALID_APPKEY";
    public static final String RENDER_ERROR =  "QAP_RENDER_ERROR";

    public static final String INVALID_TOKEN =  "QAP_INVALID_TOKEN";
    public static final String TOKEN_EXPIRED =  "QAP_TOKEN_EXPIRED";

    /**
     * Defaults to SUCCESS, so a result with no error code set reports success; any other string,
     * including null, makes isSuccess false.
     */
    private String errorCode = SUCCESS;

    private String errorMsg  = "";

    /**
     * Holds the payload under "data" and, after getResult, also "code" and "msg". getResult and
     * getOrigalResult write into and return this same object, so keys from one call remain for the
     * next.
     */
    private JSONObject jsonObject;

    public BridgeResult() {
        jsonObject = new JSONObject();
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }


    /**
     * On success it returns only the stored "data" value, which is null if setData was never
     * called, though it still writes "msg" into the backing object. On failure a stored payload is
     * returned as is. Otherwise the full object is returned: for example, errorCode FAIL with no
     * message gives {code:QAP_FAILURE,msg:"unknown",data:""}.
     */
    public Object getOrigalResult(){
        if (isSuccess()) {
            jsonObject.put("msg", errorMsg);
            return jsonObject.get("data");
        } else {
            if (jsonObject == null){
                jsonObject = new JSONObject();
            }

            if (jsonObject.containsKey("data")){
                return  jsonObject.get("data");
            } else {
                if (TextUtils.isEmpty(errorMsg))
                    errorMsg = "unknown";
                jsonObject.put("code", errorCode);
                jsonObject.put("msg", errorMsg);
                jsonObject.put("data", "");
                return jsonObject;
            }
        }
    }

    /**
     * 生成统一格式的调用结果
     */
    public Object getResult() {
        // Both branches fill a missing "data" with an empty string, so the page always sees all
        // three keys; only failures replace an empty message with "unknown".
        if (isSuccess()) {
            jsonObject.put("code", SUCCESS);
            jsonObject.put("msg", errorMsg);
            if(!jsonObject.containsKey("data"))
                jsonObject.put("data", "");
            return jsonObject;
        } else {
            if (jsonObject == null){
                jsonObject = new JSONObject();
            }
            if (TextUtils.isEmpty(errorMsg))
                errorMsg = "unknown";
            jsonObject.put("code", errorCode);
            jsonObject.put("msg", errorMsg);
            if(!jsonObject.containsKey("data"))
                jsonObject.put("data", "");
            return jsonObject;
        }
    }

    public boolean isSuccess() {
        return SUCCESS.equals(errorCode);
    }

    /**
     * JSON-friendly scalars and fastjson containers are stored as given; a List or Map is wrapped
     * in a new fastjson container, and a Bundle is converted through ArgumentsUtils. null leaves
     * any earlier data in place, while any other type, such as a Float, throws
     * IllegalArgumentException.
     */
    public void setData(Object data) {
        if (data instanceof JSONObject) {
            jsonObject.put("data", data);
        } else if (data instanceof JSONArray) {
            jsonObject.put("data", data);
        } else if (data instanceof String) {
            jsonObject.put("data", data);
        } else if (data instanceof Long) {
            jsonObject.put("data", data);
        } else if (data instanceof Integer) {
            jsonObject.put("data", data);
        } else if (data instanceof Double) {
            jsonObject.put("data", data);
        } else if (data instanceof Boolean) {
            jsonObject.put("data", data);
        } else if (data instanceof List) {
            jsonObject.put("data", new JSONArray((List) data));
        } else if (data instanceof Map) {
            jsonObject.put("data", new JSONObject((Map) data));
        } else if (data instanceof Bundle) {
            jsonObject.put("data", ArgumentsUtils.fromBundle((Bundle) data));
        } else {
            if (data != null)
                throw new IllegalArgumentException("type not support:" + data.getClass().getSimpleName());

        }
    }


    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }


    @Override
    public String toString() {
        return "BridgeResult{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", jsonObject=" + jsonObject +
                '}';
    }
}
