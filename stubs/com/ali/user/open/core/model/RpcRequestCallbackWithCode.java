/* Stand-in for the member SDK's remote-call callback (a sign-in service, not rebuilt). */
package com.ali.user.open.core.model;

public interface RpcRequestCallbackWithCode {
    void onSuccess(RpcResponse response);

    void onSystemError(String code, RpcResponse response);

    void onError(String code, RpcResponse response);
}
