/*
 * Implements web-page bridge commands for login, login-status checks and toasts, and passes
 * results back to the page by loading javascript: URLs into its web view. Replies to a request go
 * to window['Hawe'].nativecb with the caller's tag. Login results are pushed as an EVENT_LOGIN
 * event through nativeTrigger. In the main process, login state is read from the local session. In
 * other processes it is asked of the main process through IMainInterface, and a missing interface
 * or a RemoteException counts as logged out. Bridge entry points and login callbacks hop to the
 * main thread before touching the web view.
 */
package com.alibaba.aliexpress.seller.aecmd;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import base.common.bridge.core.context.BridgeCallbackContext;
import base.common.bridge.core.util.JsonConverter;
import base.common.bridge.core.util.JsonFormatter;
import base.common.bridge.core.util.UrlParser;
import base.common.service.impl.router.ServiceRouter;

import base.foundation.module.shared.biz.login.LoginManager;
import base.foundation.module.shared.biz.plugin.command.BaseBridgeCommand;
import base.foundation.module.shared.kit.app.runtime.AppRuntimeUtils;
import base.foundation.module.shared.kit.config.country.CountryConfig;
import base.foundation.module.shared.kit.i18n.locale.LanguageUtil;
import base.foundation.module.shared.kit.log.LogUtil;

import com.alibaba.aliexpress.seller.utils.JsonHashMap;
import com.alibaba.aliexpress.seller.utils.ToastUtil;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.alilogin.LoginSdkImpl;
import com.global.seller.center.foundation.alilogin.pojo.LoginInfo;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.global.seller.center.foundation.session.IMainInterface;
import com.global.seller.center.foundation.session.IMainToPluginListener;
import com.taobao.login4android.Login;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.container.h5.IQAPWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class AEExecutor {
    private static final String LOG_TAG = "AEExecutor";

    private static final String TOAST_PATH = "webapp/window/toast";
    public static final String IS_LOGIN_PATH = "webapp/system/islogin";
    public static final String LOGIN_PATH = "webapp/system/login";
    private static final String LOGOUT_PATH = "webapp/system/logout";

    /**
     * Reads the "_tag" query parameter of the entry URL, which wins over the passed tag, then
     * wraps the JSON map in a nativecb call. For entry "...?_tag=7" and tag "x" the result starts
     * "javascript:window['Hawe'].nativecb(7,". If the entry has no parsable query, the passed tag
     * is kept. If JSON conversion throws, the exception is logged and null is returned.
     */
    private static String buildNativeCallback(String entry, HashMap<String, Map<String, String>> map, String tag) {
        String callback = null;
        Map queryParams = UrlParser.parseQuery(entry);
        if (queryParams != null) {
            if (queryParams.containsKey("_tag")) {
                tag = (String) queryParams.get("_tag");
            }
        }

        try {
            callback = "javascript:window['Hawe'].nativecb(" + toTagLiteral(tag) + "," + JsonConverter.toJsonString(map, true, false) + ")";
        } catch (Exception e) {
            LogUtil.logException(LOG_TAG, e);
        }

        return callback;
    }

    private static String toTagLiteral(String tag) {
        // Turns the tag into a JavaScript literal. matches() tests the whole string, so only
        // integer tags such as "-12" are emitted bare as numbers. A null tag becomes the word
        // null.
        if (tag == null || tag.matches("-?\\d+")) {
            return String.valueOf(tag);
        }
        return JSONObject.toJSONString(tag).replace("%", "\\u0025");
    }

    /**
     * Builds the javascript url that hands the params to the page's native callback.
     *
     * @param entry  complete entry url, its "_tag" query param overrides the given tag
     * @param params json map
     * @param tag    callback tag
     * @return the javascript url, or null if the params could not be converted
     */
    public static String buildCallbackUrl(String entry, HashMap params, String tag) {
        // The raw HashMap is passed on unchecked; checkLoginStatus passes a map whose values are
        // themselves head and body maps.
        return buildNativeCallback(entry, params, tag);
    }

    /**
     * Login bridge command: starts an automatic login when no valid session exists and reports the
     * outcome to the page through WebViewLoginCallback.
     */
    public static class AECmdLogin extends BaseBridgeCommand {
        @Override
        public void execute(final CallbackContext callbackContext, Context context, JSONObject args) {
            AppRuntimeUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Requires the bridge to supply a BridgeCallbackContext, because the web view
                    // and page URL are read from it. This cast runs outside performLogin's try
                    // block.
                    final BridgeCallbackContext aeContext = (BridgeCallbackContext) callbackContext;
                    performLogin(aeContext.getWebView(), aeContext.getUrl());
                }
            });
        }

        /**
         * When a session is already valid, nothing is sent to the page. Otherwise an auto-login is
         * started and its success or error is turned into EVENT_LOGIN handling. Any exception on
         * this path is logged rather than thrown.
         */
        public void performLogin(final IQAPWebView webView, final String url) {
            try {
                LogUtil.logInfo(LOG_TAG, "AECmdLogin url: " + url);

                boolean isLogined = false;
                // The main process checks the session directly. Elsewhere, isLoggedIn stays false
                // unless the main process answers over IPC.
                if (AppRuntimeUtils.isMainProcess()) {
                    isLogined = Login.checkSessionValid();
                } else {
                    IMainInterface mainInterface = QAPInstance.getInstance().getMainInterface();
                    if (mainInterface != null) {
                        try {
                            isLogined = mainInterface.isLogin();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }

                LogUtil.logInfo(LOG_TAG, "AECmdLogin isLogined: " + isLogined);
                // 未登录状态
                if (!isLogined) {
                    LogUtil.logError(LOG_TAG, "AECmdLogin call showLoginView");
                    if (AppRuntimeUtils.isMainProcess()) {
                        ILoginService loginService = ServiceRouter.getInstance().getService(ILoginService.class);
                        if (null != loginService) {
                            // A fresh WebViewLoginCallback bound to this web view handles each
                            // outcome: an error is treated as a cancel, and success re-reads the
                            // session before notifying the page.
                            loginService.autoLogin(new ServiceResultListener() {
                                @Override
                                public void onError(String errorCode, String errorMsg) {
                                    new WebViewLoginCallback(webView).onLoginCancel();
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    new WebViewLoginCallback(webView).onLoginSuccess();
                                }
                            });
                        }
                    } else {
                        IMainInterface mainInterface = QAPInstance.getInstance().getMainInterface();
                        if (mainInterface != null) {
                            try {
                                // These binder callbacks can arrive off the main thread.
                                // WebViewLoginCallback therefore posts its work to the main thread
                                // before it loads anything into the web view.
                                mainInterface.doAutoLogin(new IMainToPluginListener.Stub() {
                                    @Override
                                    public void onError(String errorCode, String errorMsg) throws RemoteException {
                                        new WebViewLoginCallback(webView).onLoginCancel();
                                    }

                                    @Override
                                    public void onSuccess() throws RemoteException {
                                        new WebViewLoginCallback(webView).onLoginSuccess();
                                    }
                                });
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Runs in every process after the auto-login request. Its listener ignores
                    // both outcomes, so the page only hears back through the auto-login callbacks
                    // above.
                    ServiceRouter.getInstance().getService(ILoginService.class).login(new ServiceResultListener() {
                        @Override
                        public void onError(String errorCode, String errorMsg) {

                        }

                        @Override
                        public void onSuccess(Object result) {

                        }
                    });
                }
            } catch (Exception exception) {
                LogUtil.logException(LOG_TAG, exception);
            }
        }

    }

    /**
     * Receives login outcomes for one web view and forwards them on the main thread. A success
     * leads to notifyLoginResult, which pushes the EVENT_LOGIN script.
     */
    public static class WebViewLoginCallback {

        private IQAPWebView webView;

        public WebViewLoginCallback(IQAPWebView aeWebView) {
            this.webView = aeWebView;
        }

        private void notifyLoginCancel() {
        }

        public void onLoginCancel() {
            LogUtil.logInfo(LOG_TAG, "WebViewLoginCallback onLoginCancel");
            // Posted like onLoginSuccess, so both outcomes reach the web view from the main thread
            // in the order they were posted.
            AppRuntimeUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    dispatchLoginCancel(WebViewLoginCallback.this);
                }
            });
        }

        public void onLoginSuccess() {
            LogUtil.logInfo(LOG_TAG, "WebViewLoginCallback onLoginSuccess");
            AppRuntimeUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    dispatchLoginSuccess(WebViewLoginCallback.this);
                }
            });
        }

        public static void dispatchLoginSuccess(WebViewLoginCallback callback) {
            callback.notifyLoginResult();
        }

        public static void dispatchLoginCancel(WebViewLoginCallback callback) {
            callback.notifyLoginCancel();
        }

        /**
         * Re-reads the session in this process rather than trusting the caller's outcome. With no
         * valid session it sends code 200 and isLoggedIn "false". With a valid session it fills in
         * names, country and memberSeq with isLoggedIn "true".
         */
        private void notifyLoginResult() {
            try {
                LogUtil.logInfo(LOG_TAG, "WebViewLoginCallback notify javascript native login success");

                boolean isLoggedIn = Login.checkSessionValid();
                String code = "200";
                String message = "success";
                String firstName = "";
                String lastName = "";
                String country = "";
                String memberSeq = "";
                String resultIsLoggedIn = "false";

                // head
                JsonHashMap<String, String> head = new JsonHashMap<>();

                // body
                JsonHashMap<String, String> body = new JsonHashMap<>();

                if (isLoggedIn) {
                    try {
                        LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
                        firstName = loginInfo.firstName;
                        lastName = loginInfo.lastName;
                        // Country comes from the current locale here, whereas checkLoginStatus
                        // takes it from CountryConfig.
                        country = LanguageUtil.getCurrentLocale().getCountry();
                        memberSeq = loginInfo.adminSeq;
                        resultIsLoggedIn = "true";
                    } catch (Throwable e) {
                        LogUtil.logError(LOG_TAG, e.toString());
                        code = "500";
                        message = "error";
                        resultIsLoggedIn = "";
                    }
                }

                head.put("code", code);
                // The status text goes under the key apiName here, while checkLoginStatus uses the
                // key message. Page code must read the key matching the reply it receives.
                head.put("apiName", message);

                body.put("firstName", firstName);
                body.put("lastName", lastName);
                body.put("country", country);
                body.put("memberSeq", memberSeq);
                body.put("isLoggedIn", resultIsLoggedIn);

                JsonHashMap<String, Map<String, String>> jsonMap = new JsonHashMap<>();
                jsonMap.put("head", head);
                jsonMap.put("body", body);

                String callback = buildEventScript("EVENT_LOGIN", jsonMap);
                LogUtil.logInfo(LOG_TAG, "WebViewLoginCallback javascript callback url: " + callback);

                // Without a web view the event is built and logged but never delivered.
                if (webView != null) {
                    if (isLoggedIn) {
                        LogUtil.logInfo(LOG_TAG, "WebViewLoginCallback notify javascript native login success");
                    } else {
                        LogUtil.logInfo(LOG_TAG, "WebViewLoginCallback notify javascript native login cancel");
                    }
                    webView.loadUrl(callback);
                }
            } catch (Exception exception) {
                LogUtil.logException(LOG_TAG, exception);
            }
        }

        /**
         * Inserts the event name between double quotes without escaping, so names must not contain
         * quotes or backslashes. For example, EVENT_LOGIN with a map gives
         * javascript:window['Hawe'].nativeTrigger("EVENT_LOGIN",{...}). A null map triggers the
         * event with no payload, and a JSON failure returns null.
         */
        public static String buildEventScript(String event, JsonHashMap<String, Map<String, String>> map) {
            String script = null;

            try {
                if (map != null) {
                    script = "javascript:window['Hawe'].nativeTrigger(\"" + event + "\"," + JsonFormatter.toJson(map) + ")";
                } else {
                    script = "javascript:window['Hawe'].nativeTrigger(\"" + event + "\")";
                }
            } catch (Exception e) {
                LogUtil.logException(LOG_TAG, e);
            }

            return script;
        }

    }

    /**
     * Login-status bridge command: answers the page through nativecb with the caller's tag instead
     * of an event.
     */
    public static class AECmdIsLoginCommand extends BaseBridgeCommand {

        @Override
        public void execute(final CallbackContext callbackContext, Context context, final JSONObject args) {
            AppRuntimeUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    final BridgeCallbackContext aeContext = (BridgeCallbackContext) callbackContext;
                    // When args has no "_tag", calltag is null and becomes the literal null,
                    // unless the page URL itself carries a "_tag" query parameter.
                    checkLoginStatus(aeContext.getWebView(), aeContext.getUrl(), args.getString("_tag"));
                }
            });
        }

        /**
         * Checks the session through LoginSdkImpl in the main process, or over IPC elsewhere. It
         * replies with head {code, message} and body {firstName, lastName, country, memberSeq,
         * isLoggedIn}. firstName and lastName are always empty here. The return value is always an
         * empty string, since the real answer is delivered through loadUrl.
         */
        public String checkLoginStatus(final IQAPWebView webView, final String url, String calltag) {
            LogUtil.logInfo(LOG_TAG, "AECmdIsLogin url: " + url);

            boolean isLoggedIn = false;
            if (AppRuntimeUtils.isMainProcess()) {
                isLoggedIn = LoginSdkImpl.getInstance().isSessionValid();
            } else {
                IMainInterface mainInterface = QAPInstance.getInstance().getMainInterface();
                if (mainInterface != null) {
                    try {
                        isLoggedIn = mainInterface.isLogin();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            HashMap<String, Object> jsonMap = new HashMap<>();

            String code = "200";
            String message = "success";
            String firstName = "";
            String lastName = "";
            String country = "";
            String memberSeq = "";
            String resultIsLoggedIn = "";

            // head
            HashMap<String, String> head = new HashMap<>();

            // body
            HashMap<String, String> body = new HashMap<>();

            if (isLoggedIn) {
                try {
                    LogUtil.logInfo(LOG_TAG, "AECmdIsLogin user has logined");
                    // A country code of "us" is sent as "US". If reading the country or account
                    // throws, the reply carries code 500 and isLoggedIn stays empty.
                    country = CountryConfig.getCountryCode().toUpperCase();
                    memberSeq = AppRuntimeUtils.getAccount().getUserId();
                    resultIsLoggedIn = "true";
                } catch (Exception e) {
                    LogUtil.logError(LOG_TAG, e.toString());
                    code = "500";
                    message = "error";
                }
            } else {
                LogUtil.logInfo(LOG_TAG, "AECmdIsLogin user does not logined");
                resultIsLoggedIn = "false";
            }

            head.put("code", code);
            head.put("message", message);

            body.put("firstName", firstName);
            body.put("lastName", lastName);
            body.put("country", country);
            body.put("memberSeq", memberSeq);
            body.put("isLoggedIn", resultIsLoggedIn);

            jsonMap.put("head", head);
            jsonMap.put("body", body);

            // The page URL's "_tag" wins over calltag. Because callback is null when JSON
            // conversion fails, that null is what gets loaded below.
            String callback = buildCallbackUrl(url, jsonMap, calltag);
            LogUtil.logInfo(LOG_TAG, "AECmdIsLogin javascript callback url: " + callback);

            if (webView != null) {
                if (isLoggedIn) {
                    LogUtil.logInfo(LOG_TAG, "AECmdIsLogin notify javascript native login success");
                } else {
                    LogUtil.logInfo(LOG_TAG, "AECmdIsLogin notify javascript native login cancel");
                }
                webView.loadUrl(callback);
            }

            return "";
        }
    }

    /**
     * Toast bridge command. The working path is showToast, which takes the message from the
     * request URL.
     */
    public static class ToastCommand extends BaseBridgeCommand {

        private ToastCommand() {
        }

        @Override
        public void execute(CallbackContext callbackContext, Context context, JSONObject args) {

        }

        /**
         * Shows a short INFO toast on the given activity, using the "content" query parameter of
         * the URL. If there is no activity or no parsable query, no toast appears. A missing
         * content value shows an empty toast. The method always returns an empty string.
         */
        public String showToast(WebView webView, Activity pageFragment, String url, Fragment fragment) {
            Map uriParams = UrlParser.parseQuery(url);
            if (pageFragment != null && uriParams != null) {
                String content = "";
                try {
                    String rawContent = (String) uriParams.get("content");
                    if (rawContent != null) {
                        // Percent-decodes the value as UTF-8, with + turning into a space, so a
                        // raw a%20b+c is shown as "a b c".
                        content = URLDecoder.decode(rawContent, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    LogUtil.logException(LOG_TAG, e);
                }
                ToastUtil.showShortToast(pageFragment, content, ToastUtil.ToastType.INFO);
            }
            return "";
        }
    }
}
