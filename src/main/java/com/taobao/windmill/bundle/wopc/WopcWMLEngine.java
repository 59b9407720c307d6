/*
 * Decides whether a mini-app API call is allowed for an app key, and runs the user consent flow
 * when consent is still needed. onAuthInternal checks the API against the app's license list,
 * taken from LicenseListCache or fetched synchronously, and tells the caller whether the user must
 * still consent. onUserDoAuthInternal then answers from stored consent or shows a local or online
 * consent dialog. Concurrent requests for the same scope and app key share one dialog by waiting
 * in sAuthContexts. A grant, a cancel, a token result or an error drains that list and removes its
 * key, and each consent choice is saved through SPUtils under a key from getAuthCacheKey.
 */
package com.taobao.windmill.bundle.wopc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.taobao.zenlarex.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.AnalyzerUtils;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.windmill.bundle.container.utils.SPUtils;
import com.taobao.windmill.bundle.container.utils.SwitchUtils;
import com.taobao.windmill.bundle.wopc.common.ApiType;
import com.taobao.windmill.bundle.wopc.common.WopcError;
import com.taobao.windmill.bundle.wopc.core.AccessTokenCache;
import com.taobao.windmill.bundle.wopc.core.AsyncAuthContext;
import com.taobao.windmill.bundle.wopc.core.LicenseListCache;
import com.taobao.windmill.bundle.wopc.model.License;
import com.taobao.windmill.bundle.wopc.model.LicenseList;
import com.taobao.windmill.bundle.wopc.model.Scope;
import com.taobao.windmill.bundle.wopc.model.WopcAccessToken;
import com.taobao.windmill.bundle.wopc.model.WopcAuthInfo;
import com.taobao.windmill.bundle.wopc.model.WopcOpenLinkAuthInfo;
import com.taobao.windmill.bundle.wopc.request.GetAccessTokenClient;
import com.taobao.windmill.bundle.wopc.request.GetOpenLinkAuthInfoClient;
import com.taobao.windmill.bundle.wopc.request.SyncGetLicenseList4WindmillClient;
import com.taobao.windmill.bundle.wopc.request.UpdateAccesTokenClient;
import com.taobao.windmill.bundle.wopc.utils.LicensesUtils;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLAuthUIService;
import com.taobao.windmill.service.IWMLImageService;
import com.taobao.windmill.service.IWMLUserService;
import com.taobao.windmill.service.IWMLUserTrackService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * WOPC Auth Engine，授权相关的核心class
 */
public class WopcWMLEngine {

    /**
     * Pending consent requests, keyed by the scope concatenated with the app key, e.g. scope "s"
     * and app key "k" give "sk". The first request for a key opens the dialog and later ones are
     * appended. callbackFail, saveAccessToken or the local dialog's grant button answers them all
     * together, then removes the key.
     */
    private static Map<String,List<AsyncAuthContext>> sAuthContexts = new ConcurrentHashMap<>();
    /**
     * One shared failure result returned by the early-failure branches of onAuthInternal. Each
     * such branch overwrites its errorCode, errorMsg and logTag before returning it, so the
     * instance holds the values from the most recent failing call.
     */
    private static AuthResult mFailResult = new AuthResult(null,false,false);

    /**
     * Outcome of onAuthInternal. success says whether the API may run, scope names the scope the
     * API belongs to, and needUserAuth says whether onUserDoAuthInternal must still get the user's
     * consent.
     */
    public static class AuthResult {

        public AuthResult(String scope, boolean isSuccess,boolean needUserAuth){
            success = isSuccess;
            this.scope = scope;
            this.needUserAuth = needUserAuth;
        }

        /**
         * Names the stage that failed: "API_AUTH" for a failed license check, or
         * "LICENSES_REQUEST" when the license list request itself failed. It is left unset on
         * success results.
         */
        public String logTag;
        public boolean success;
        public String scope;
        public boolean needUserAuth;
        public String errorCode;
        public String errorMsg;
    }

    /**
     * 授权失败回调
     */
    private static void callbackFail(String scope,String appKey,String errorCode,String errorMsg){
        // Fails every request waiting on scope + appKey with the same code and message, removing
        // each one after its callback. It then drops the key, so the next request for this pair
        // opens a new dialog. Does nothing when no request is pending.
        List<AsyncAuthContext> authContexts = sAuthContexts.get(scope + appKey);
        if (authContexts != null) {
            Iterator<AsyncAuthContext> iterator = authContexts.iterator();
            while (iterator.hasNext()) {
                AsyncAuthContext next =  iterator.next();
                next.callFailure(errorCode, errorMsg);
                LogUtils.d("[WopcAuthEngine]","appKey: " + next.getAppKey() + " >>> " + errorCode);
                iterator.remove();
            }
            sAuthContexts.remove(scope + appKey);
        }
    }
 
    /** 
     * 构建授权结果缓存Key值
     */
    public static String getAuthCacheKey(String scope,String appKey,boolean isLocal){
        // Local consent is stored with no user id appended, and online consent per logged-in user.
        // For example, scope "s", app key "k" and user "42" give "wopc_auth_sk42" online and
        // "wopc_auth_sk" locally. The online branch needs IWMLUserService to be registered with
        // WMLServiceManager.
        String userId = isLocal ? "" : WMLServiceManager.getService(IWMLUserService.class).getUserId();
        return "wopc_auth_" + scope + appKey + userId;
    }

    /**
     * 获取license list
     */
    public static LicenseList getLicenseList(String appKey){

        // A cache hit returns the stored list without any network call.
        if (LicenseListCache.containsLicenseList(appKey)) {
            return LicenseListCache.get(appKey);
        }

        // Synchronous request, so it blocks the calling thread until the response arrives and
        // should not run on the main thread.
        IWMLAppService.CommonResponse commonResponse = new SyncGetLicenseList4WindmillClient(new SyncGetLicenseList4WindmillClient.GetLicenseListParams(appKey)).execute();
        if (commonResponse != null && commonResponse.success) {
            LicenseList licenseList = (LicenseList) commonResponse.data;
            if (licenseList != null) {
                // An empty list is returned to the caller but not cached, so the next call for
                // this app key requests it again.
                if (licenseList.isEmpty()) {//list中什么都没有
                    return licenseList;
                }
                LicenseListCache.add(appKey, licenseList);
                return licenseList;
            }
        }
        // Null means the request failed, returned no response, or carried no list.
        return null;
    }

    /**
     * 判断是不是用户本地授权
     */
    public static boolean isLocal(String scope,String appKey){
        // Reads only the cache, so the answer reflects whatever getLicenseList or onAuthInternal
        // stored earlier for this app key.
        LicenseList listItem = LicenseListCache.get(appKey);
        if (listItem != null) {
            Scope scopeByName = listItem.getScope(scope);
            if (scopeByName != null) {
                return scopeByName.isLocal();
            }
        }
        // With no cached list, or no matching scope in it, the scope counts as local, so
        // onUserDoAuthInternal takes the local dialog path.
        return true;
    }

    /**
     * API权限判断，在该API调用时调用
     */
    public static AuthResult onAuthInternal(String apiName,String apiScope,BridgeAuthContext authContext){
        // Checks run in order: the global auth switch, a missing API name and scope, a missing app
        // key, then the license list from the cache or from a synchronous request.
        String appKey = authContext.getAppKey();
        // When the switch disables auth, every call succeeds without user consent and with no
        // scope.
        if (SwitchUtils.closeAuth()) {
            return new AuthResult(null,true,false);
        }
        // Fails only when the name and the scope are both empty; either one alone lets the checks
        // continue.
        if (TextUtils.isEmpty(apiName) && TextUtils.isEmpty(apiScope)) {
            mFailResult.errorCode = WopcError.ErrorType.UNSUPPORTED_API.errorCode;
            mFailResult.errorMsg = apiName + WopcError.ErrorType.UNSUPPORTED_API.errorMsg;
            LogUtils.d("[WopcAuthEngine]",apiName + " " + apiScope + " " + WopcError.ErrorType.UNSUPPORTED_API.toJson().toJSONString());
            mFailResult.logTag =  "API_AUTH";
            return mFailResult;
        }
        if (TextUtils.isEmpty(appKey)) {
            mFailResult.errorCode = WopcError.ErrorType.NO_APP_KEY.errorCode;
            mFailResult.errorMsg = apiName + WopcError.ErrorType.NO_APP_KEY.errorMsg;
            LogUtils.d("[WopcAuthEngine]",apiName + " " + apiScope + " " + WopcError.ErrorType.NO_APP_KEY.toJson().toJSONString());
            mFailResult.logTag =  "API_AUTH";
            return mFailResult;
        }

        //授权信息已有缓存
        if (LicenseListCache.containsLicenseList(appKey)) {
            LicenseList licenseList = LicenseListCache.get(appKey);
            // LicensesUtils converts the context's ApiType into the string type the license list
            // is looked up by.
            String apiType = LicensesUtils.getApiType(authContext.apiType);
            // For example, a matching license with auth true gives success with needUserAuth true,
            // so the caller must run onUserDoAuthInternal before the API.
            if (licenseList.containsLicense(apiType, apiName)) {
                License api = licenseList.getLicense(apiType, apiName);
                boolean api_Auth = api.auth;
                return new AuthResult(api.scopeName, true, api_Auth);
            }

            //不存在scope的name
            if (!licenseList.containsScope(apiScope)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("appKey",appKey);
                jsonObject.put("action",apiName);
                jsonObject.put("scope",apiScope);
                WMLServiceManager.getService(IWMLUserTrackService.class).trackAlarm("Windmill","auth", WopcError.ErrorType.NO_LICENSE.errorCode, WopcError.ErrorType.NO_LICENSE.errorMsg, jsonObject.toJSONString());
                mFailResult.errorCode = WopcError.ErrorType.NO_LICENSE.errorCode;
                mFailResult.errorMsg = apiName + WopcError.ErrorType.NO_LICENSE.errorMsg;
                LogUtils.d("[WopcAuthEngine]","appKey: " + appKey + " >>> " + apiName + " " + WopcError.ErrorType.NO_LICENSE.toJson().toJSONString());
                mFailResult.logTag =  "API_AUTH";
                return mFailResult;
            } else if (authContext.apiType == ApiType.HTTP) {
                return new AuthResult(apiScope, true, false);
            }
            return new AuthResult(apiScope, true, true);
        } else {

            //授权信息没有缓存
            String apiType = LicensesUtils.getApiType(authContext.apiType);
            IWMLAppService.CommonResponse response = new SyncGetLicenseList4WindmillClient(new SyncGetLicenseList4WindmillClient.GetLicenseListParams(appKey)).execute();
            if (response != null && response.success) {

                // This success alarm records only that the request succeeded; it is tracked before
                // the returned data is checked.
                JSONObject jsonObject =  new JSONObject();
                jsonObject.put("appKey", appKey);
                WMLServiceManager.getService(IWMLUserTrackService.class).trackAlarm("Windmill", "auth", "wml_success", "",jsonObject.toJSONString());

                LicenseList licenseList = (LicenseList) response.data;
                if (licenseList != null) {
                    // An empty list counts as no license for the API and is not cached.
                    if (licenseList.isEmpty()) {//list中什么都没有

                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("appKey",appKey);
                        jsonObject2.put("action",apiName);
                        jsonObject2.put("scope",apiScope);
                        WMLServiceManager.getService(IWMLUserTrackService.class).trackAlarm("Windmill","auth",WopcError.ErrorType.NO_LICENSE.errorCode,WopcError.ErrorType.NO_LICENSE.errorMsg,jsonObject2.toJSONString());
                        mFailResult.errorCode = WopcError.ErrorType.NO_LICENSE.errorCode;
                        mFailResult.errorMsg = apiName + WopcError.ErrorType.NO_LICENSE.errorMsg;
                        LogUtils.d("[WopcAuthEngine]","appKey: " + appKey + " >>> " + apiName + " " + WopcError.ErrorType.NO_LICENSE.toJson().toJSONString());
                        mFailResult.logTag =  "API_AUTH";
                        return mFailResult;

                    }
                    // The list is cached before the decision, so later calls and isLocal use the
                    // cached path.
                    LicenseListCache.add(appKey, licenseList);
                    if (licenseList.containsLicense(apiType, apiName)) {
                        License api = licenseList.getLicense(apiType, apiName);
                        boolean api_Auth = api.auth;
                        return new AuthResult(api.scopeName, true, api_Auth);
                    } else {

                        //不存在scope的name
                        if (!licenseList.containsScope(apiScope)) {
                            JSONObject jsonObject2 = new JSONObject();
                            jsonObject2.put("appKey", appKey);
                            jsonObject2.put("action", apiName);
                            jsonObject2.put("scope", apiScope);
                            WMLServiceManager.getService(IWMLUserTrackService.class).trackAlarm("Windmill", "auth", WopcError.ErrorType.NO_LICENSE.errorCode, WopcError.ErrorType.NO_LICENSE.errorMsg, jsonObject2.toJSONString());
                            mFailResult.errorCode = WopcError.ErrorType.NO_LICENSE.errorCode;
                            mFailResult.errorMsg = apiName + WopcError.ErrorType.NO_LICENSE.errorMsg;
                            LogUtils.d("[WopcAuthEngine]","appKey: " + appKey + " >>> " + apiName + " " + WopcError.ErrorType.NO_LICENSE.toJson().toJSONString());
                            mFailResult.logTag =  "API_AUTH";
                            return mFailResult;
                        } else if (authContext.apiType == ApiType.HTTP) {
                            return new AuthResult(apiScope, true, false);
                        }
                        return new AuthResult(apiScope, true, true);
                    }
                }
                // Reached when the request succeeded but carried no list.
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("appKey",appKey);
                jsonObject2.put("action",apiName);
                jsonObject2.put("scope",apiScope);
                WMLServiceManager.getService(IWMLUserTrackService.class).trackAlarm("Windmill","auth", WopcError.ErrorType.NO_LICENSE.errorCode, WopcError.ErrorType.NO_LICENSE.errorMsg, jsonObject2.toJSONString());
                mFailResult.errorCode = WopcError.ErrorType.NO_LICENSE.errorCode;
                mFailResult.errorMsg = apiName + WopcError.ErrorType.NO_LICENSE.errorMsg;
                LogUtils.d("[WopcAuthEngine]","appKey: " + appKey + " >>> " + apiName + " " + WopcError.ErrorType.NO_LICENSE.toJson().toJSONString());
                mFailResult.logTag =  "API_AUTH";
                return mFailResult;
            } else {
                // When the request fails, the server's code and message are used, or the license
                // network error when there was no response at all. A new result is built here
                // instead of the shared one.
                String errorCode = response != null ? response.errorCode : WopcError.ErrorType.LICENSE_NET_ERROR.errorCode;
                String errorMsg = response != null ? response.errorMsg : WopcError.ErrorType.LICENSE_NET_ERROR.errorMsg;

                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("appKey",appKey);
                WMLServiceManager.getService(IWMLUserTrackService.class).trackAlarm("Windmill","auth",errorCode,errorMsg,jsonObject2.toJSONString());

                LogUtils.d("[WopcAuthEngine]","appKey: " + appKey + " >>> " + "JsAPIService error");
                AuthResult authResult = new AuthResult(null,false,false);
                authResult.errorCode = errorCode;
                authResult.errorMsg = errorMsg;
                authResult.logTag =  "LICENSES_REQUEST";
                return authResult;
            }
        }
    }

    /**
     * 主动调用用户授权
     */
    public static void onUserDoAuthInternal(final BridgeAuthContext authContext, final String scope, boolean triggerDialog){

        // Checks run in order: a missing app key, stored consent with a usable token, a stored
        // refusal, then stored local consent. Only when none applies is the request queued, and
        // only the first queued request opens a dialog.
        final String appKey = authContext.getAppKey();
        if (TextUtils.isEmpty(appKey)) {

            WopcError.ErrorType errorType = WopcError.ErrorType.NO_APP_KEY;
            authContext.callFailure(errorType.errorCode, errorType.errorMsg);
            LogUtils.d("[WopcAuthEngine]","appKey: " + authContext.getAppKey() + " >>> " + errorType.toJson().toJSONString());

            JSONObject param =  new JSONObject();
            param.put("name",authContext.getApi());

            WMLAnalyzer.Log.eAndMonitor(AnalyzerUtils.getLogId(authContext.getContext()), "authorize", "USER_AUTH", LogStatus.ERROR,errorType.errorCode,errorType.errorMsg,param);

            return;
        }

        if (TextUtils.isEmpty(scope) && TextUtils.isEmpty(appKey)) {
            WopcError.ErrorType errorType = WopcError.ErrorType.NO_LICENSE;

            authContext.callFailure(errorType.errorCode, errorType.errorMsg);
            LogUtils.d("[WopcAuthEngine]","appKey: " + authContext.getAppKey() + " >>> " + errorType.toJson().toJSONString());

            JSONObject param =  new JSONObject();
            param.put("name",authContext.getApi());

            WMLAnalyzer.Log.eAndMonitor(AnalyzerUtils.getLogId(authContext.getContext()), "authorize", "USER_AUTH", LogStatus.ERROR,WopcError.ErrorType.NO_APP_KEY.errorCode,WopcError.ErrorType.NO_APP_KEY.errorMsg,param);

            return;
        }

        // Picks both the storage key, with or without the user id, and which of the two dialogs is
        // shown.
        boolean isLocal = isLocal(scope, appKey);
        WopcAccessToken accessToken = AccessTokenCache.get(authContext.getAppKey());
        // A cached token whose isFailure is false, together with a stored true flag under the
        // consent key, means consent was already given.
        if (accessToken != null && !accessToken.isFailure()){

            //1.满足这两个条件无需再次授权
            boolean authCache = SPUtils.readBoolean(authContext.getContext(), getAuthCacheKey(scope,appKey,isLocal), false);
            if (authCache) {
                authContext.callSuccess(authContext);

                JSONObject param =  new JSONObject();
                param.put("name",authContext.getApi());

                WMLAnalyzer.Log.d(AnalyzerUtils.getLogId(authContext.getContext()),"authorize","USER_AUTH",LogStatus.SUCCESS,param);

                return;
            }

        }

        //用户之前明确说不再提醒
        if (!triggerDialog && TextUtils.equals("false",SPUtils.readString(authContext.getContext(), getAuthCacheKey(scope, appKey, isLocal), ""))) {
            WopcError.ErrorType errorType = WopcError.ErrorType.USER_CANCEL;
            authContext.callFailure(errorType.errorCode, errorType.errorMsg);
            LogUtils.d("[WopcAuthEngine]","appKey: " + authContext.getAppKey() + " >>> " + errorType.toJson().toJSONString());

            JSONObject param =  new JSONObject();
            param.put("name",authContext.getApi());

            WMLAnalyzer.Log.eAndMonitor(AnalyzerUtils.getLogId(authContext.getContext()), "authorize", "USER_AUTH", LogStatus.ERROR,errorType.errorCode,"用户已取消并不再提醒",param);

            return;
        }

        //2.满足这两个条件无需再次授权
        boolean userAuth = isLocal && TextUtils.equals("true",SPUtils.readString(authContext.getContext(), getAuthCacheKey(scope, appKey, isLocal), ""));
        if (userAuth) {
            authContext.callSuccess(authContext);

            JSONObject param =  new JSONObject();
            param.put("name",authContext.getApi());

            WMLAnalyzer.Log.d(AnalyzerUtils.getLogId(authContext.getContext()),"authorize","USER_AUTH",LogStatus.SUCCESS,param);

            return;
        }

        // If another request for the same scope and app key is already waiting, this one only
        // joins the list and gets the same answer.
        List<AsyncAuthContext> authContexts = sAuthContexts.get(scope + authContext.getAppKey());
        if (authContexts == null || authContexts.isEmpty()) {
            authContexts = new ArrayList<>();
            authContexts.add(authContext);

            // Registered before any dialog is shown, so requests arriving in the meantime join
            // this list instead of opening a second dialog.
            sAuthContexts.put(scope + authContext.getAppKey(),authContexts);

            if (isLocal) {
                // Dialogs must be built on the main thread, so the local dialog is posted to the
                // main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showLocalAuthDialog(authContext, scope);
                    }
                });
            } else {

                // Online consent needs an Activity context, which is also cast to IWMLContext to
                // read the app id for the request.
                if (!(authContext.getContext() instanceof Activity)) {
                    return;
                }
                //获取授权提示文案
                GetOpenLinkAuthInfoClient.OpenLinkAuthInfoParams params = new GetOpenLinkAuthInfoClient.OpenLinkAuthInfoParams(authContext.getAppKey(), (((IWMLContext) authContext.getContext()).getAppId()), scope);
                // Synchronous request for the text shown in the online dialog; it runs on the
                // caller's thread before the dialog is posted.
                final IWMLAppService.CommonResponse response = new GetOpenLinkAuthInfoClient(params).execute();
                if (response != null && response.success) {

                    JSONObject jsonObject =  new JSONObject();
                    jsonObject.put("appKey", appKey);
                    jsonObject.put("scope", scope);
                    WMLServiceManager.getService(IWMLUserTrackService.class).trackAlarm("Windmill", "auth_info", "wml_success", "",jsonObject.toJSONString());

                    // A successful response with no data fails every waiting request with the
                    // auth-info network error.
                    if (response.data != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                showAuthDialog(authContext, (WopcAuthInfo) response.data, scope);
                            }
                        });
                    } else {
                        WopcError.ErrorType errorType = WopcError.ErrorType.AUTHINFO_NET_ERROR;
                        String errorCode = errorType.errorCode;
                        String errorMsg = errorType.errorMsg;

                        callbackFail(scope,appKey,errorCode,errorMsg);

                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("name", authContext.getApi());

                        WMLAnalyzer.Log.eAndMonitor(AnalyzerUtils.getLogId(authContext.getContext()), "authorize", "AUTHINOF_REQUEST", LogStatus.ERROR,errorCode,"data为空",jsonObject2);
                    }
                } else {

                    // Falls back to the auth-info network error when there was no response at all.
                    String errorCode = response != null ? response.errorCode : WopcError.ErrorType.AUTHINFO_NET_ERROR.errorCode;
                    String errorMsg = response != null ? response.errorMsg : WopcError.ErrorType.AUTHINFO_NET_ERROR.errorMsg;

                    JSONObject jsonObject =  new JSONObject();
                    jsonObject.put("appKey",appKey);
                    jsonObject.put("scope",scope);
                    WMLServiceManager.getService(IWMLUserTrackService.class).trackAlarm("Windmill","auth_info",errorCode,errorMsg,jsonObject.toJSONString());

                    callbackFail(scope,appKey,errorCode,errorMsg);

                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("name",authContext.getApi());

                    WMLAnalyzer.Log.eAndMonitor(AnalyzerUtils.getLogId(authContext.getContext()),"authorize","AUTHINOF_REQUEST",LogStatus.ERROR,errorCode,errorMsg,jsonObject2);
                }
            }
        } else {
            // This request is answered when the dialog opened for the first one is resolved.
            authContexts.add(authContext);
        }
    }

    /**
     * 判断颁发token
     */
    private static void saveAccessToken(final Context context, final BridgeAuthContext bridgeAuthContext, final String scope, final String appKey){
        // Token work runs on an AsyncTask background thread, so the waiting requests' success and
        // failure callbacks are made from that thread.
        new AsyncTask<Void,Void,Void>(){
            @Override
            public Void doInBackground(Void... params) {

                WopcAccessToken result;

                WopcAccessToken accessToken = AccessTokenCache.get(appKey);
                IWMLAppService.CommonResponse commonResponse;
                // With a usable cached token, the scope is added to that token, e.g. scope "s" is
                // sent as {"s":true}. The cached token is then kept as the result.
                if (accessToken != null && !accessToken.isFailure()) {
                    JSONObject authMap = new JSONObject();
                    authMap.put(scope, true);
                    UpdateAccesTokenClient.AccessTokenParams accessTokenParams = new UpdateAccesTokenClient.AccessTokenParams(authMap.toJSONString(), accessToken.accessToken);
                    commonResponse = new UpdateAccesTokenClient(accessTokenParams).execute();
                    result = accessToken;
                } else {
                    // Without one, a new token is requested for a JSON array holding just this
                    // scope, e.g. ["s"]. The result stays null unless the request succeeded.
                    JSONArray apis = new JSONArray();
                    apis.add(scope);
                    GetAccessTokenClient.AccessTokenParams accessTokenParams = new GetAccessTokenClient.AccessTokenParams(appKey, apis.toJSONString());
                    commonResponse = new GetAccessTokenClient(accessTokenParams).execute();
                    result = commonResponse != null && commonResponse.success ? (WopcAccessToken) commonResponse.data : null;
                }

                JSONObject jsonObject =  new JSONObject();
                jsonObject.put("appKey",appKey);
                jsonObject.put("scope",scope);
                WMLServiceManager.getService(IWMLUserTrackService.class).trackAlarm("Windmill","auth_token","wml_success","",jsonObject.toJSONString());

                // A result counts only when its token string is non-empty. It then replaces the
                // cached token, and every waiting request succeeds.
                if (result != null && !TextUtils.isEmpty(result.accessToken)) {
                    AccessTokenCache.put(appKey, result);

                    List<AsyncAuthContext> authContexts = sAuthContexts.get(scope + appKey);
                    if (authContexts != null) {
                        Iterator<AsyncAuthContext> iterator = authContexts.iterator();
                        while (iterator.hasNext()) {
                            AsyncAuthContext next = iterator.next();
                            next.callSuccess(next);

                            JSONObject param =  new JSONObject();
                            param.put("name",bridgeAuthContext.getApi());

                            WMLAnalyzer.Log.d(AnalyzerUtils.getLogId(context), "authorize", "USER_AUTH", LogStatus.SUCCESS, param);

                            iterator.remove();
                        }
                        sAuthContexts.remove(scope + appKey);
                    }

                    // Online consent is saved under the per-user key, which onUserDoAuthInternal
                    // later reads together with the cached token.
                    SPUtils.writeString(context, getAuthCacheKey(scope, appKey, false), "true");

                } else {
                    // On failure every waiting request gets the server's code and message, or the
                    // token network error when there was no response.
                    String errorCode = commonResponse != null ? commonResponse.errorCode : WopcError.ErrorType.TOKEN_NET_ERROR.errorCode;
                    String errorMsg = commonResponse != null ? commonResponse.errorMsg : WopcError.ErrorType.TOKEN_NET_ERROR.errorMsg;

                    JSONObject jsonObject2 =  new JSONObject();
                    jsonObject2.put("appKey",appKey);
                    jsonObject2.put("scope",scope);
                    WMLServiceManager.getService(IWMLUserTrackService.class).trackAlarm("Windmill","auth_token",errorCode,errorMsg,jsonObject2.toJSONString());

                    callbackFail(scope,appKey,errorCode,errorMsg);

                    JSONObject param2 =  new JSONObject();
                    param2.put("name", bridgeAuthContext.getApi());

                    WMLAnalyzer.Log.eAndMonitor(AnalyzerUtils.getLogId(context), "authorize", "TOKEN_REQUEST", LogStatus.ERROR,errorCode,errorMsg,param2);

                    LogUtils.d("[WopcAuthEngine]","appKey: " + appKey + " >>> " + errorCode);
                }
                return null;
            }
        }.execute();


    }

    /**
     * 授权协议说明弹窗
     */
    @SuppressLint("NewApi")
    public static void showAuthDescDialog(final Context context, WopcAuthInfo wopcAuthInfo){
        final View contentView = View.inflate(context, R.layout.wml_auth_pop_window, null);
        TextView cancelBtn = (TextView) contentView.findViewById(R.id.open_auth_desc_cancel_btn);
        WVUCWebView webView = (WVUCWebView) contentView.findViewById(R.id.open_auth_webview);
        // Open-link info supplies its own protocol URL; any other info, including null, loads a
        // fixed default page.
        if (wopcAuthInfo instanceof WopcOpenLinkAuthInfo) {
            WopcOpenLinkAuthInfo openLinkAuthInfo = (WopcOpenLinkAuthInfo) wopcAuthInfo;
            webView.loadUrl(openLinkAuthInfo.protocolUrl);
        } else {
            webView.loadUrl("http://www.taobao.com/market/photo/topsq.php");
        }

        final AlertDialog authDescDialog = new AlertDialog.Builder(context, R.style.wml_wopc_dialog).create();
        // Not cancelable, so only the cancel button in the inflated layout closes this dialog.
        authDescDialog.setCancelable(false);
        authDescDialog.show();

        // Set after show() so that this layout replaces the alert's own content, and the window is
        // then stretched to fill the screen.
        authDescDialog.getWindow().setContentView(contentView);
        authDescDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.open_auth_desc_cancel_btn) {
                    if (authDescDialog != null && authDescDialog.isShowing()) {
                        authDescDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 开放平台线上授权的UI处理
     */
    private static void showAuthDialog(final BridgeAuthContext authContext, WopcAuthInfo wopcAuthInfo, final String scope){
        // Does nothing when the Activity is already finishing.
        if (authContext.getContext() instanceof Activity) {
            if (((Activity) authContext.getContext()).isFinishing()) return;
        }

        final View contentView = View.inflate(authContext.getContext(), R.layout.wml_auth_dialog, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(authContext.getContext(), R.style.wml_wopc_dialog).create();
        // Buttons and texts are wired before the dialog is shown; passing true attaches the grant,
        // cancel and see-more handlers.
        initAuthDialog(authContext,alertDialog,contentView,wopcAuthInfo,scope,authContext.getAppKey(),true);
        alertDialog.setCancelable(false);
        alertDialog.show();
        // Set after show() so that this layout replaces the alert's default content.
        alertDialog.getWindow().setContentView(contentView);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) authContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display.getMetrics(windowManager.getDefaultDisplay(), displayMetrics);

        Window window = alertDialog.getWindow();
        // Fixed size of 308 by 376 density-independent pixels converted to pixels, e.g. a density
        // of 3.0 gives 924 by 1128.
        window.setLayout((int) (displayMetrics.density * 308), (int) (displayMetrics.density * 376));
    }

    /**
     * 授权dialog初始化内容
     */
    private static void initAuthDialog(final BridgeAuthContext authContext, final AlertDialog authDialog, final View contentView, final WopcAuthInfo info, final String scope, final String appkey, boolean isOnline){

        View authCancelBtn = contentView.findViewById(R.id.open_auth_btn_cancel);
        View authGrantBtn = contentView.findViewById(R.id.open_auth_btn_grant);

        // The grant button gets a custom background only when an IWMLAuthUIService is registered
        // and returns a drawable. Otherwise the layout's own background stays.
        IWMLAuthUIService authUIService = WMLServiceManager.getService(IWMLAuthUIService.class);
        if (authUIService != null) {
            Drawable drawable = authUIService.getGrantButtonBackground(authContext.getContext());
            if (drawable != null) {
                authGrantBtn.setBackgroundDrawable(drawable);
            }
        }

        final TextView seeMoreBtn = (TextView) contentView.findViewById(R.id.open_auth_see_more_btn);
        // Only open-link info has a protocol name. The link text is a string resource formatted
        // with that name, or with a fixed label when the name is empty; for other info the link is
        // hidden.
        if (info instanceof WopcOpenLinkAuthInfo) {
            WopcOpenLinkAuthInfo openLinkAuthInfo = (WopcOpenLinkAuthInfo) info;
            if (TextUtils.isEmpty(openLinkAuthInfo.protocolName)) {
                seeMoreBtn.setText(authContext.getContext().getString(R.string.wml_core_xuzhi, "查看各项协议"));
            } else {
                seeMoreBtn.setText(authContext.getContext().getString(R.string.wml_core_xuzhi, openLinkAuthInfo.protocolName));
            }
        } else {
            seeMoreBtn.setVisibility(View.INVISIBLE);
        }

        // Button handlers are attached only for online dialogs, and showAuthDialog always passes
        // true.
        if (isOnline) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    // Cancel fails every waiting request and saves "false" under the per-user key.
                    // Later calls without triggerDialog then fail at once.
                    if (id == R.id.open_auth_btn_cancel) {
                        String errorType = WopcError.ErrorType.USER_CANCEL.errorCode;
                        String errorMsg = WopcError.ErrorType.USER_CANCEL.errorMsg;
                        callbackFail(scope, appkey,errorType,errorMsg);
                        SPUtils.writeString(view.getContext(), getAuthCacheKey(scope, appkey, false), "false");

                        JSONObject param =  new JSONObject();
                        param.put("name",authContext.getApi());

                        WMLAnalyzer.Log.eAndMonitor(AnalyzerUtils.getLogId(authContext.getContext()), "authorize", "USER_AUTH", LogStatus.ERROR,errorType,errorMsg,param);

                    } else if (id == R.id.open_auth_btn_grant) {

                        // Grant hands off to saveAccessToken, and the waiting requests are
                        // answered when the token call finishes.
                        saveAccessToken(view.getContext(), authContext, scope, appkey);

                    } else if (id == R.id.open_auth_see_more_btn) {
                        showAuthDescDialog(view.getContext(), info);
                        // Returns early, so the consent dialog stays open beneath the agreement
                        // dialog.
                        return;
                    }
                    // Cancel and grant both close the consent dialog after their handling.
                    if (authDialog != null && authDialog.isShowing()) {
                        authDialog.dismiss();
                    }
                }
            };
            authCancelBtn.setOnClickListener(onClickListener);
            authGrantBtn.setOnClickListener(onClickListener);
            seeMoreBtn.setOnClickListener(onClickListener);
        }

        ImageView appIcon = (ImageView) contentView.findViewById(R.id.open_auth_app_icon);
        TextView appTitle = (TextView) contentView.findViewById(R.id.open_auth_grant_title);
        ViewGroup descLayout = (ViewGroup) contentView.findViewById(R.id.open_auth_desc_layout);

        // The inflated view carries the caller's context, which must implement IWMLContext to
        // supply the app's logo and name.
        String appLogo = ((IWMLContext) contentView.getContext()).getAppInfo().appInfo.appLogo;
        WMLServiceManager.getService(IWMLImageService.class).setImageUrl(appIcon, appLogo, null);
        appTitle.setText("请允许[" + ((IWMLContext) contentView.getContext()).getAppInfo().appInfo.appName + "]进行以下操作:");

        // Without auth info, the single description row comes from the cached license scope. With
        // auth info, each authHint entry becomes one text row, in order.
        if (info == null) {
            LicenseList listItem = LicenseListCache.get(authContext.getAppKey());
            if (listItem != null) {
                Scope scopeByName = listItem.getScope(scope);
                if (scopeByName != null) {
                    ViewGroup view = (ViewGroup) View.inflate(authContext.getContext(), R.layout.wml_auth_desc_text, null);
                    ((TextView) view.findViewById(R.id.open_auth_desc)).setText(scopeByName.authDesc);
                    descLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        } else {
            JSONArray authHint = info.authHint;
            if (authHint != null) {
                ViewGroup view;
                for (Object o : authHint) {
                    view = (ViewGroup) View.inflate(authContext.getContext(), R.layout.wml_auth_desc_text, null);
                    ((TextView) view.findViewById(R.id.open_auth_desc)).setText(o.toString());
                    descLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    /**
     * 本地授权，弹窗提醒
     */
    private static void showLocalAuthDialog(final BridgeAuthContext authContext,final String scope){
        // A finishing or destroyed Activity cannot show a dialog, so every waiting request fails
        // with the common error.
        if (authContext.getContext() instanceof Activity) {
            Activity activity = (Activity) authContext.getContext();
            if (activity.isFinishing() || activity.isDestroyed()) {
                String errorCode = WopcError.ErrorType.COMMON_ERROR.errorCode;
                String errorMsg = WopcError.ErrorType.COMMON_ERROR.errorMsg;
                callbackFail(scope,authContext.getAppKey(),errorCode,errorMsg);
                return;
            }
        }
        LicenseList listItem = LicenseListCache.get(authContext.getAppKey());
        if (listItem != null) {
            Scope scopeByName = listItem.getScope(scope);
            // The local dialog needs the scope's description from the cached license list. Without
            // it, every waiting request falls through to the common error below.
            if (scopeByName != null) {
                AlertDialog alertDialog = new AlertDialog.Builder(authContext.getContext()).setMessage("允许" + ((IWMLContext) authContext.getContext()).getAppInfo().appInfo.appName + scopeByName.authDesc)
                        .setPositiveButton(R.string.wml_core_grant, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Grant answers every waiting request with success and saves
                                // "true" under the device-wide key, so later calls succeed without
                                // a dialog.
                                List<AsyncAuthContext> authContexts = sAuthContexts.get(scope + authContext.getAppKey());
                                if (authContexts != null) {
                                    Iterator<AsyncAuthContext> iterator = authContexts.iterator();
                                    while (iterator.hasNext()) {
                                        AsyncAuthContext next = iterator.next();
                                        next.callSuccess(next);
                                        iterator.remove();
                                    }
                                    sAuthContexts.remove(scope + authContext.getAppKey());
                                }
                                SPUtils.writeString(authContext.getContext(), getAuthCacheKey(scope, authContext.getAppKey(), true), "true");

                            }
                        }).setNegativeButton(R.string.wml_core_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                String errorCode = WopcError.ErrorType.USER_CANCEL.errorCode;
                                String errorMsg = WopcError.ErrorType.USER_CANCEL.errorMsg;
                                // Cancel fails every waiting request and saves "false" under the
                                // device-wide key, which later calls without triggerDialog treat
                                // as a refusal.
                                callbackFail(scope, authContext.getAppKey(),errorCode,errorMsg);
                                SPUtils.writeString(authContext.getContext(), getAuthCacheKey(scope, authContext.getAppKey(), true), "false");

                            }
                        }).create();
                // Not cancelable, so the user must pick one of the two buttons, and either button
                // answers the waiting requests.
                alertDialog.setCancelable(false);
                alertDialog.show();
                return;
            }
        }

        String errorCode = WopcError.ErrorType.COMMON_ERROR.errorCode;
        String errorMsg = WopcError.ErrorType.COMMON_ERROR.errorMsg;

        callbackFail(scope, authContext.getAppKey(),errorCode,errorMsg);
    }

}
