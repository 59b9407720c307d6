/*
 * Wraps one Mtop call: the constructor turns a LazMtopRequest into an MtopRequest, binds it to an
 * MtopBusiness on the shared Mtop instance and applies headers, timeouts, retries and the
 * listener. The caller then runs it with startRequest() or syncRequest(), or stops it with
 * cancelRequest(), which also drops the listener.
 */
package com.zalnotra.android.share.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * @description 拉固 Mtop 接口调用
 */
public class LazMtopClient {

    public LazAbsRemoteListener listener;
    public MtopBusiness mtopBusiness;

    /**
     * If the request is null or fails checkValid(), mtopBusiness stays null, so the start and
     * cancel methods do nothing and syncRequest() returns null.
     */
    public LazMtopClient(LazMtopRequest lazMtopRequest, LazAbsRemoteListener responseListener) {

        MtopRequest request = generateMtopRequest(lazMtopRequest);
        this.listener = responseListener;

        if (request != null) {
            mtopBusiness = MtopBusiness.a(LazMtop.getMtopInstance(), request);
            // The isolate tag, when set, goes out under the EagleEye-UserData header.
            if (!TextUtils.isEmpty(lazMtopRequest.isolateTag)) {
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("EagleEye-UserData", lazMtopRequest.isolateTag);
                mtopBusiness.a(headerMap);
                mtopBusiness.a("tb_eagleeyex_scm_project", lazMtopRequest.isolateTag);
            }
            mtopBusiness.a(lazMtopRequest.httpMethod);
            // Timeouts and the retry count apply only when positive; zero or a negative value
            // leaves MtopBusiness at its own setting.
            if (lazMtopRequest.connectionTimeoutMills > 0) {
                mtopBusiness.c(lazMtopRequest.connectionTimeoutMills);
            }
            if (lazMtopRequest.socketTimeoutMills > 0) {
                mtopBusiness.f(lazMtopRequest.socketTimeoutMills);
            }
            if (lazMtopRequest.retryTimes > 0) {
                mtopBusiness.a(lazMtopRequest.retryTimes);
            }
            if (lazMtopRequest.useWua) {
                mtopBusiness.m();
            }
            if (responseListener != null) {
                mtopBusiness.a(this.listener);
            }
        }
    }

    private MtopRequest generateMtopRequest(LazMtopRequest lazMtopRequest) {

        if (lazMtopRequest == null || !lazMtopRequest.checkValid()) {
            return null;
        }

        MtopRequest request = new MtopRequest();
        request.setApiName(lazMtopRequest.mtopApiName);
        request.setVersion(lazMtopRequest.mtopApiVersion);
        request.setNeedEcode(lazMtopRequest.sessionSensitive);

        JSONObject requestParams = lazMtopRequest.requestParams;
        // Params are serialized to a JSON string with fastjson; with no params the request carries
        // no data.
        if (requestParams != null) {
            request.setData(JSON.toJSONString(requestParams));
        }
        return request;
    }

    public void cancelRequest() {
        if (mtopBusiness != null) {
            mtopBusiness.n();
        }
        // Clearing the field releases the listener even when mtopBusiness was never created.
        listener = null;
    }

    public void startRequest() {
        if (mtopBusiness != null) {
            mtopBusiness.v();
        }
    }

    public MtopResponse syncRequest() {
        return mtopBusiness != null ? mtopBusiness.k() : null;
    }


}
