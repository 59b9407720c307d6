/*
 * Builds a sign-in gateway request from a session id, token and site, and sends it so that the
 * answer, read as DefaultLoginResponseData, goes to the caller's callback. autoLogin and oldLogin
 * share that request and differ only in one added parameter, packageName or eventTrace.
 * utAutoLoginFail reports a failed attempt to user tracking and sends nothing to the gateway.
 */
package com.taobao.login4android.biz;

import com.ali.user.mobile.app.dataprovider.ApiProvider;
import com.ali.user.mobile.callback.RpcRequestCallbackWithCode;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in again with a stored session token (the auto-login API), or moves an older session onto
 * it, through the sign-in SDK's gateway client.
 */
public class AutoLoginBusiness {
    public void autoLogin(String sessionId, String sessionToken, int site, String packageName,
                          RpcRequestCallbackWithCode callback) {
        RpcRequest request = request(sessionId, sessionToken, site);
        request.addParam("packageName", packageName);
        send(request, callback);
    }

    public void oldLogin(String sessionId, String sessionToken, int site, String eventTrace,
                         RpcRequestCallbackWithCode callback) {
        RpcRequest request = request(sessionId, sessionToken, site);
        request.addParam("eventTrace", eventTrace);
        send(request, callback);
    }

    /**
     * Each call builds a fresh request, so a parameter added by one caller never leaks into
     * another request.
     */
    private static RpcRequest request(String sessionId, String sessionToken, int site) {
        RpcRequest request = new RpcRequest();
        // The API name is read from ApiProvider on every call, while the version stays fixed at
        // 1.0.
        request.API_NAME = new ApiProvider().getAutoLoginApi();
        request.VERSION = "1.0";
        request.requestSite = site;
        request.addParam("sid", sessionId);
        request.addParam("token", sessionToken);
        // The site goes both into requestSite and, as text, into the parameters; site 3, for
        // example, is sent as "3".
        request.addParam("site", String.valueOf(site));
        return request;
    }

    private static void send(RpcRequest request, RpcRequestCallbackWithCode callback) {
        // The callback gets the answer from RpcService; this method returns nothing and blocks on
        // nothing itself.
        ServiceFactory.getService(RpcService.class).remoteBusiness(request, DefaultLoginResponseData.class, callback, null);
    }

    /** Tracks a failed auto-login with the server's code, or "NetworkFailure" when no answer came. */
    public static void utAutoLoginFail(String sessionToken, String sessionId, RpcResponse response) {
        Map<String, String> args = new HashMap<>();
        args.put("sid", sessionId);
        UserTrackAdapter.sendUT("Page_Login", "AutoLoginFailure",
                response == null ? "NetworkFailure" : String.valueOf(response.code), null, args);
    }
}
