package com.ali.user.mobile.callback;

import com.ali.user.mobile.rpc.RpcResponse;

/**
 * Receives the answer of a sign-in request: the answer itself, or the failed answer as a
 * business or a system error.
 */
public interface RpcRequestCallback<T extends RpcResponse> {
    void onSuccess(T response);

    void onSystemError(RpcResponse response);

    void onError(RpcResponse response);
}
