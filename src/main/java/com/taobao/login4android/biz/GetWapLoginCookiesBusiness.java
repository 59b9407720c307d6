/*
 * Asks the RPC service for web login cookies for the current user, sending the caller's referer
 * and the configured site. The session is checked first, and the callback is either handed on to
 * the RPC call or told of an error directly.
 */
package com.taobao.login4android.biz;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallbackWithCode;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.taobao.login4android.session.ISession;
import com.taobao.login4android.session.SessionManager;

public class GetWapLoginCookiesBusiness {

    public void getWapCookies(String apiReferer, RpcRequestCallbackWithCode callback) {
        ISession session = SessionManager.getInstance(DataProviderFactory.getApplicationContext());
        // With no valid session nothing is sent and the callback hears an error at once.
        if (session.checkSessionValid()) {
            RpcRequest request = new RpcRequest();
            request.API_NAME = "com.taobao.mtop.login.getWapLoginCookies";
            request.VERSION = "1.0";
            request.NEED_SESSION = true;
            request.NEED_ECODE = true;
            request.addParam("apiReferer", apiReferer);
            request.requestSite = DataProviderFactory.getDataProvider().getSite();
            RpcService rpcService = ServiceFactory.getService(RpcService.class);
            // The session's user id goes with the request, and replies are parsed as
            // GetCookiesResponseData.
            rpcService.remoteBusiness(request, GetCookiesResponseData.class, callback, session.getUserId());
        } else {
            // The error carries a freshly built response object, so its returnValue is null.
            callback.onError("com.taobao.mtop.login.getWapLoginCookies", new GetCookiesResponseData());
        }
    }

}
