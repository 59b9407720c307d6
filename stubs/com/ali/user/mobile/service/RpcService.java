/*
 * Stand-in for the sign-in SDK's gateway client (a sign-in service, not rebuilt): sends the
 * request off the calling thread through the gateway client (mtopsdk, which reaches the
 * replacement server) and hands the answer's data, read into the answer type, to the callback on
 * the main thread.
 */
package com.ali.user.mobile.service;

import android.os.Handler;
import android.os.Looper;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallbackWithCode;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.RpcResponse;
import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public class RpcService {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public <T extends RpcResponse<?>> void remoteBusiness(RpcRequest request, Class<T> type,
                                                           RpcRequestCallbackWithCode callback, String userId) {
        EXECUTOR.execute(() -> {
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName(request.API_NAME);
            mtopRequest.setVersion(request.VERSION);
            mtopRequest.setNeedSession(request.NEED_SESSION);
            mtopRequest.setNeedEcode(request.NEED_ECODE);
            mtopRequest.setData(new JSONObject(request.params).toString());
            MtopResponse answer = new MtopBuilder(Mtop.instance(DataProviderFactory.getApplicationContext()),
                    mtopRequest, null).syncRequest();
            JSONObject data = answer.getDataJsonObject();
            T response = data == null ? null : JSON.parseObject(data.toString(), type);
            if (response == null) {
                try {
                    response = type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            response.message = answer.getRetMsg();
            T result = response;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (answer.isApiSuccess()) {
                    callback.onSuccess(result);
                } else if (answer.isNetworkError()) {
                    callback.onSystemError(request.API_NAME, result);
                } else {
                    callback.onError(request.API_NAME, result);
                }
            });
        });
    }
}
