/*
 * Turns the gateway callbacks into two. onSuccess hands on the response's data as a fastjson
 * object, and both error callbacks hand on the response with its return code.
 */
package com.zalnotra.android.share.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The gateway's answer as the share SDK takes it: the answer's data object, or the response with
 * its error code.
 */
public abstract class LazAbsRemoteListener implements IRemoteBaseListener {

    public abstract void onResultSuccess(JSONObject data);

    public abstract void onResultError(MtopResponse response, String mappingCode);

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
        JSONObject data = null;
        // The data is re-parsed from its string form into fastjson; a missing response or missing
        // data gives null, which subclasses must accept.
        if (response != null && response.getDataJsonObject() != null) {
            data = JSON.parseObject(response.getDataJsonObject().toString());
        }
        onResultSuccess(data);
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object context) {
        // A null response gives a null mapping code.
        onResultError(response, response != null ? response.getRetCode() : null);
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object context) {
        onResultError(response, response != null ? response.getRetCode() : null);
    }
}
