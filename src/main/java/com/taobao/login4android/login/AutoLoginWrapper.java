/*
 * Runs automatic logins through AutoLoginBusiness and turns the RPC reply into a stored session,
 * NOTIFY_LOGIN_FAILED broadcasts and AutoLoginCallback calls. Both entry points wrap the caller's
 * callback in LoginResponseCallback. On a SUCCESS reply it hands the response to
 * processAutoLoginResponse, which stores the login data or else logs out, falls back to
 * interactive userLogin, or broadcasts failure. The notifyFail flag decides whether failures are
 * broadcast. processIV decides whether an exception while storing a successful reply falls back to
 * userLogin.
 */
package com.taobao.login4android.login;

import android.os.Bundle;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.base.helper.LoginDataHelper;
import com.ali.user.mobile.callback.RpcRequestCallbackWithCode;
import com.ali.user.mobile.exception.RpcException;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.utils.SiteUtil;
import com.taobao.login4android.Login;
import com.taobao.login4android.biz.AutoLoginBusiness;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginConstants;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.utils.EventTracer;

import java.util.HashMap;
import java.util.Map;

public class AutoLoginWrapper {
    /**
     * 带Callback的自动登录
     *
     * @param sessionId    sessionid
     * @param sessionToken sessionToken
     * @param site         站点
     * @param packageName  授权包名
     * @param notifyFail   是否通知FAIL广播
     * @param callback     登录结果回调 AutoLoginCallback 对象引用
     */
    public static void doAutoLoginWithCallback(String sessionId, String sessionToken, int site,
                                               String packageName, boolean notifyFail,
                                               AutoLoginCallback callback) {
        // 需要使用回调而没有设置的情况
        if (callback == null) {
            // Without a callback no request is sent at all; the only effect is the optional
            // failure broadcast.
            if (notifyFail)
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
            return;
        }

        AutoLoginBusiness business = new AutoLoginBusiness();
        // The constructor takes the token before the id, the reverse of this method's parameters.
        // processIV is false, so an exception while storing the reply only broadcasts failure and
        // never starts interactive login.
        LoginResponseCallback autoLoginCallback
                = new LoginResponseCallback(sessionToken, sessionId, notifyFail, false, callback);
        business.autoLogin(sessionId, sessionToken, site, packageName, autoLoginCallback);
    }

    /**
     * 执行老版本的自动登录
     *
     * @param sessionId    sessionId
     * @param sessionToken sessionToken
     * @param site         site
     * @param callback     回调
     */
    public static void old2NewAutoLogin(String sessionId, String sessionToken,
                                        int site, boolean processIv,
                                        AutoLoginCallback callback) {
        AutoLoginBusiness business = new AutoLoginBusiness();
        // The current event trace from the application context is sent along with the old-style
        // login request.
        String eventTrace = EventTracer.getEventTrace(DataProviderFactory.getApplicationContext());
        // No token is passed, so failure tracking gets only the sessionId; failures on this path
        // are always broadcast because notifyFail is fixed to true.
        LoginResponseCallback oldLoginCallback
                = new LoginResponseCallback(null, sessionId, true, processIv, callback);
        business.oldLogin(sessionId, sessionToken, site, eventTrace, oldLoginCallback);
    }

    /**
     * 处理自动登录的响应
     *
     * @param response     网络请求返回信息
     * @param sendBraocast 登录失败时是否发送广播
     * @param extInfo      扩展信息
     * @return true 处理自动登录响应成功， false 处理自动登录相应失败
     */
    public static boolean processAutoLoginResponse(RpcResponse<LoginReturnData> response,
                                                   boolean processIV, boolean sendBraocast,
                                                   Bundle extInfo) {
        // Only a reply whose actionType is exactly "SUCCESS" is stored; every other reply is
        // handed to processNetworkError and the method returns false.
        if (response != null && "SUCCESS".equals(response.actionType)) {
            // On login site 4 a successful reply is still treated as failure when no account
            // profile exists locally: the user is logged out, failure is optionally broadcast, and
            // false is returned.
            if (SiteUtil.getDefaultLoginSite() == 4
                    && !DataProviderFactory.getDataProvider().isAccountProfileExist()) {

                UserTrackAdapter.sendUT("ICBU_Profile_NoExist"); //埋点

                LoginController.getInstance().logout();
                if (sendBraocast) {
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false);
                }
                return false;
            }

            try {
                // The loginType entry tags the stored login as an auto-login for
                // processLoginReturnData.
                LoginReturnData result = response.returnValue;
                Map<String, String> info = new HashMap<>();
                // 添加登录类型的参数
                info.put("loginType",
                        LoginConstants.LoginSuccessType.TBLoginTypeAutoLogin.getType());
                LoginDataHelper.processLoginReturnData(sendBraocast, result, info);
                return true;
            } catch (Exception ex) {
                // If storing the reply throws, processIV true starts interactive userLogin with
                // the same broadcast flag and extInfo; otherwise only the optional failure
                // broadcast is sent, and both paths return false.
                if (processIV) {
                    LoginController.getInstance().userLogin(processIV, sendBraocast, extInfo);
                } else {
                    if (sendBraocast) {
                        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false);
                    }
                }
                return false;
            }
        } else {
            processNetworkError(response, processIV, sendBraocast, extInfo);
            return false;
        }
    }


    /**
     * 处理网络错误
     *
     * @param response     响应结果
     * @param sendBraocast 登陆失败是否发送广播
     * @param imap         扩展参数
     */
    private static void processNetworkError(RpcResponse<LoginReturnData> response,
                                            boolean processIV, boolean sendBraocast, Bundle imap) {
        // System errors restore the session cookies when the login came from an account switch,
        // then optionally broadcast the failure with the server code and message. Any other code
        // ends the auto-login attempt by starting interactive userLogin instead.
        if (RpcException.isSystemError(response.code)) {
            if (LoginStatus.isFromChangeAccount()) {
                Login.session.recoverCookie();
            }
            if (sendBraocast) {
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED, false,
                        response.code, response.message, null);
            }
        } else {
            // 关闭自动登录的流程处理，发送登录流程处理
            LoginController.getInstance().userLogin(processIV, sendBraocast, imap);
        }

    }

    /**
     * Adapts the RPC callback to AutoLoginCallback. Every failure path records the attempt through
     * utAutoLoginFail with the stored token and id, and broadcasts NOTIFY_LOGIN_FAILED first when
     * notifyFail is set.
     */
    public static class LoginResponseCallback implements RpcRequestCallbackWithCode {
        private AutoLoginCallback loginCallback;
        private String sessionToken;
        private String sessionId;
        private boolean notifyFail;
        /**
         * Passed through to processAutoLoginResponse to choose the fallback when storing a
         * successful reply throws.
         */
        private boolean processIV;

        public LoginResponseCallback(String sessionToken, String sessionId, boolean notifyFail,
                                     boolean processIV, AutoLoginCallback callback) {

            this.sessionToken = sessionToken;
            this.sessionId = sessionId;
            this.notifyFail = notifyFail;
            this.processIV = processIV;
            this.loginCallback = callback;
        }

        @Override
        public void onSuccess(RpcResponse response) {
            // Failure codes given to onBizFail from this method: -1 for a null response, -3 when
            // actionType is not SUCCESS or the reply could not be stored.
            RpcResponse<LoginReturnData> responseData
                    = (DefaultLoginResponseData) response;
            if (responseData == null) {
                AutoLoginBusiness.utAutoLoginFail(sessionToken, sessionId, response);
                if (notifyFail)
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
                loginCallback.onBizFail(-1, "Null Response");
            } else {
                // A non-SUCCESS reply arriving through onSuccess is reported here as a business
                // failure; it is not routed to processNetworkError.
                if (!"SUCCESS".equals(responseData.actionType)) {
                    AutoLoginBusiness.utAutoLoginFail(sessionToken, sessionId, response);
                    if (notifyFail)
                        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
                    loginCallback.onBizFail(-3, "Handle Success Response Fail");
                } else {
                    // actionType is already SUCCESS here, so processAutoLoginResponse never takes
                    // its processNetworkError branch from this call. notifyFail becomes its
                    // broadcast flag and extInfo is null, so a false result may already have sent
                    // a failure broadcast before onBizFail(-3) runs.
                    if (processAutoLoginResponse(responseData, processIV, notifyFail, null)) {
                        loginCallback.onSuccess();
                    } else {
                        loginCallback.onBizFail(-3, "Handle Success Response Fail");
                    }
                }
            }
        }

        @Override
        public void onError(String method, RpcResponse response) {
            // The failure broadcast goes out before the caller's callback. The callback gets -2 if
            // the response is null, otherwise the server's own code and message.
            AutoLoginBusiness.utAutoLoginFail(sessionToken, sessionId, response);
            if (notifyFail)
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
            RpcResponse responseData = (DefaultLoginResponseData) response;
            if (responseData == null) {
                loginCallback.onBizFail(-2, "Convert Response Fail");
            } else {
                loginCallback.onBizFail(responseData.code, responseData.message);
            }
        }

        @Override
        public void onSystemError(String method, RpcResponse response) {
            // System errors carry no code to the caller; they are reported only as onNetworkError.
            AutoLoginBusiness.utAutoLoginFail(sessionToken, sessionId, response);
            if (notifyFail)
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
            loginCallback.onNetworkError();
        }
    }
}
