/*
 * Adapts the remote-business callback interface into two abstract hooks: onSuccess forwards to
 * onResponseSuccess, while onError and onSystemError both forward to onResponseError, each passing
 * the response's return code, message and data JSON. Every callback first writes a debug log of
 * the API name, code, message and data. A null response is logged as null and reaches neither
 * hook, so subclasses never receive a call for a null response.
 */
package com.global.seller.center.middleware.net.mtop;

import com.global.seller.center.middleware.log.AppLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public abstract class AbsMtopListener implements IRemoteBaseListener {

    protected LazadaCallback mLazadaCallback;
    protected int mRetStringId;
    private static final String TAG = "mtop- AbsMtopListener";

    private static final String SUCCESS = "Success";

    protected static final String LSMS_E0001 = "LSMS_E0001";
    protected static final String LSMS_E0002 = "LSMS_E0002";
    protected static final String LSMS_E0003 = "LSMS_E0003";
    protected static final String LSMS_E0004 = "LSMS_E0004";
    protected static final String LSMS_E0005 = "LSMS_E0005";

    @Override
    public void onError(int arg0, MtopResponse response, Object arg2) {

        AppLog.logDebug(TAG, "onError: " +
                (response == null ? null
                        : (response.getApi() + " | " + response.getRetCode() + " | " + response.getRetMsg() + " | "
                        + response.getDataJsonObject())));

        if (response != null) {
            onResponseError(response.getRetCode(), response.getRetMsg(), response.getDataJsonObject());
        }

    }

    @Override
    public void onSuccess(int arg0, MtopResponse response, BaseOutDo data, Object arg3) {

        AppLog.logDebug(TAG, "onSuccess: " +
                (response == null ? null
                        : (response.getApi() + " | " + response.getRetCode() + " | " + response.getRetMsg() + " | "
                        + response.getDataJsonObject())));

        // Whatever return code the response carries is forwarded as is; no comparison with a
        // success code is made here, so a subclass that needs one has to check retCode itself.
        if (response != null) {
            onResponseSuccess(response.getRetCode(), response.getRetMsg(), response.getDataJsonObject());
        }

    }

    public abstract void onResponseSuccess(String retCode, String retMsg, JSONObject data);

    public abstract void onResponseError(String retCode, String retMsg, JSONObject data);

    @Override
    public void onSystemError(int arg0, MtopResponse response, Object arg2) {

        AppLog.logDebug(TAG, "onSystemError: " +
                (response == null ? null
                        : (response.getApi() + " | " + response.getRetCode() + " | " + response.getRetMsg() + " | "
                        + response.getDataJsonObject())));

        // System-level failures go to the same hook as business errors, so a subclass cannot tell
        // the two apart by which method was called, only by the code and message.
        if (response != null) {
            onResponseError(response.getRetCode(), response.getRetMsg(), response.getDataJsonObject());
        }
    }

}
