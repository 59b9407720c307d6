package com.ali.user.mobile.login;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.rpc.RpcResponse;

/**
 * The sign-in service's single-sign-on token for another app. The token is issued by the sign-in
 * service, which is not rebuilt: the request always fails.
 */
public class UserLoginServiceImpl {
    private static final UserLoginServiceImpl INSTANCE = new UserLoginServiceImpl();

    public static UserLoginServiceImpl getInstance() {
        return INSTANCE;
    }

    public void applyAuthToken(String appKey, String targetUrl, String userId, RpcRequestCallback callback) {
        RpcResponse<Object> response = new RpcResponse<>();
        response.code = -1;
        response.message = "no single-sign-on service";
        callback.onSystemError(response);
    }
}
