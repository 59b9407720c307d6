package com.ali.user.mobile.callback;

import com.ali.user.mobile.rpc.RpcResponse;

/** A sign-in request's callback whose errors also name the request that failed. */
public interface RpcRequestCallbackWithCode {
    void onSuccess(RpcResponse response);

    void onSystemError(String method, RpcResponse response);

    void onError(String method, RpcResponse response);
}
