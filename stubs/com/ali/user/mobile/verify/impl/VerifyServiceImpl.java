/*
 * Stand-in for the sign-in SDK's identity-check service (a sign-in service, not rebuilt): with no
 * identity-check server, a token is never redeemed and the caller hears a system error.
 */
package com.ali.user.mobile.verify.impl;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.verify.model.VerifyParam;

public class VerifyServiceImpl {
    private static final VerifyServiceImpl INSTANCE = new VerifyServiceImpl();

    public static VerifyServiceImpl getInstance() {
        return INSTANCE;
    }

    public void goNonLoginConsume(VerifyParam param, RpcRequestCallback callback) {
        callback.onSystemError(noService());
    }

    public void getNonLoginVerfiyUrl(VerifyParam param, RpcRequestCallback callback) {
        callback.onSystemError(noService());
    }

    public void getIdentityVerificationUrl(VerifyParam param, RpcRequestCallback callback) {
        callback.onSystemError(noService());
    }

    private static RpcResponse<Object> noService() {
        RpcResponse<Object> response = new RpcResponse<>();
        response.code = -1;
        response.message = "no identity-check service";
        return response;
    }
}
