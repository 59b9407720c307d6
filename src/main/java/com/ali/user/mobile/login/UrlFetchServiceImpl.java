/*
 * Fetches the account-centre URL for a scene. It builds an RPC request that needs the user's
 * session and hands it to the RpcService found through ServiceFactory. The service's coded
 * callback is adapted to the caller's plain RpcRequestCallback, and the method name carried by
 * errors is dropped. A single shared instance is exposed through getInstance.
 */
package com.ali.user.mobile.login;

import com.ali.user.mobile.app.dataprovider.ApiProvider;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.callback.RpcRequestCallbackWithCode;
import com.ali.user.mobile.model.MtopAccountCenterUrlResponseData;
import com.ali.user.mobile.param.AccountCenterParam;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;

/** Asks the sign-in server for the account-centre page of a scene (its URL), through the SDK's gateway client. */
public class UrlFetchServiceImpl {
    private static final UrlFetchServiceImpl INSTANCE = new UrlFetchServiceImpl();

    public static UrlFetchServiceImpl getInstance() {
        return INSTANCE;
    }

    public void navBySceneRemote(AccountCenterParam param, RpcRequestCallback callback) {
        RpcRequest request = new RpcRequest();
        request.API_NAME = new ApiProvider().getAccountCenterUrl();
        request.VERSION = "1.0";
        request.NEED_SESSION = true;
        // The site goes into the request's routing field and, as a decimal string, into the params
        // as well. For example, fromSite 4 is sent as site "4".
        request.requestSite = param.fromSite;
        request.addParam("scene", param.scene);
        request.addParam("site", String.valueOf(param.fromSite));
        ServiceFactory.getService(RpcService.class).remoteBusiness(request, MtopAccountCenterUrlResponseData.class,
                new RpcRequestCallbackWithCode() {
                    @Override
                    public void onSuccess(RpcResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onSystemError(String method, RpcResponse response) {
                        // System errors and business errors stay apart; each reaches its own
                        // method of the caller's callback.
                        callback.onSystemError(response);
                    }

                    @Override
                    public void onError(String method, RpcResponse response) {
                        callback.onError(response);
                    }
                }, null);
    }
}
