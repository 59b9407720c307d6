/*
 * Receives MTOP results through either the finish-event callback or the remote-business callbacks
 * and funnels both into two abstract hooks, onResponseSuccess and onResponseError. onFinished
 * decides success by comparing the return code with "Success" ignoring case, while the
 * remote-business path goes by which callback was invoked. Unlike AbsMtopListener it writes no
 * logs.
 */
package com.global.seller.center.middleware.net.mtop;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public abstract class DegradeMtopListener implements mtopsdk.mtop.common.MtopCallback.MtopFinishListener, IRemoteBaseListener {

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
    public void onFinished(MtopFinishEvent event, Object object) {
        // The event's response is used straight away, so onFinished expects the event to carry a
        // non-null response.
        MtopResponse response = event.getMtopResponse();
        String retCode = response.getRetCode();
        JSONObject jsonData = response.getDataJsonObject();
        if (SUCCESS.equalsIgnoreCase(retCode)) {
            onResponseSuccess(response.getRetCode(), response.getRetMsg(), jsonData);
        } else if (response.isSessionInvalid()) {
            onResponseError(response.getRetCode(), response.getRetMsg(), jsonData);

        } else if (response.isSystemError() || response.isNetworkError() || response.isExpiredRequest()
                || response.is41XResult() || response.isApiLockedResult() || response.isMtopSdkError()) {

            onResponseError(response.getRetCode(), response.getRetMsg(), jsonData);
        } else {
            onResponseError(response.getRetCode(), response.getRetMsg(), jsonData);
        }
    }

    @Override
    public void onError(int arg0, MtopResponse response, Object arg2) {

        // A null response is dropped without reaching either hook, as in AbsMtopListener.
        if (response != null) {
            onResponseError(response.getRetCode(), response.getRetMsg(), response.getDataJsonObject());
        }

    }

    @Override
    public void onSuccess(int arg0, MtopResponse response, BaseOutDo data, Object arg3) {

        if (response != null) {
            onResponseSuccess(response.getRetCode(), response.getRetMsg(), response.getDataJsonObject());
        }

    }

    public abstract void onResponseSuccess(String retCode, String retMsg, JSONObject data);

    public abstract void onResponseError(String retCode, String retMsg, JSONObject data);

    @Override
    public void onSystemError(int arg0, MtopResponse response, Object arg2) {

        if (response != null) {
            onResponseError(response.getRetCode(), response.getRetMsg(), response.getDataJsonObject());
        }
    }

    /**
     * Empty by default; subclasses may override it.
     */
    public void onDestroy() {

    }
}
