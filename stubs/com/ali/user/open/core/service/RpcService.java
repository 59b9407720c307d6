/* Stand-in for the member SDK's remote calls (a sign-in service, not rebuilt): no member service is here, so each call answers a system error. */
package com.ali.user.open.core.service;

import com.ali.user.open.core.model.RpcRequest;
import com.ali.user.open.core.model.RpcRequestCallbackWithCode;

public class RpcService {
    public void remoteBusiness(RpcRequest request, Class<?> resultType, RpcRequestCallbackWithCode callback) {
        callback.onSystemError("NO_MEMBER_SERVICE", null);
    }
}
