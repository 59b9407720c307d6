/*
 * Manages the Facebook SDK session for the app: login and logout, optional binding of the token to
 * the server, the list of pages the user can post to, and sharing a product to the chosen page.
 * One shared instance is built on first use; its constructor sets how the SDK logs in and listens
 * for a broadcast that opens the page list screen. Login registers a result callback on a
 * CallbackManager, starts the SDK flow, and on any outcome unregisters and reports to the caller's
 * Callback. The page list screen stores its choice with setSelectedPage, which shareProduct then
 * reads together with the current SDK token.
 */
package com.sc.lazada.share.facebook;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import internal.base.platform.middleware.support.app.context.ContextProvider;
import internal.base.platform.middleware.support.config.LinkConfig;
import internal.base.platform.middleware.support.config.env.DebugSwitch;
import lib.seller.center.base.util.log.FbLog;
import internal.base.platform.middleware.support.ui.toast.DebugToast;
import internal.social.module.share.support.CallSite;
import lib.social.account.store.user.SocialAccountApi;
import internal.social.module.share.support.graph.GraphRequestHelper;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.share.facebook.pojo.FacebookPageListResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class FacebookMgr {
    public static String TAG = "FacebookMgr";

    /**
     * hasPublishPermissions checks against loginPermissions, while bind requests bindPermissions;
     * the two lists hold the same four entries.
     */
    public Collection<String> loginPermissions = Arrays.asList("public_profile", "manage_pages", "publish_pages", "pages_show_list");
    public Collection<String> bindPermissions = Arrays.asList("public_profile", "manage_pages", "publish_pages", "pages_show_list");

    /**
     * Registries keyed by a caller's instance id, shared by every caller of the singleton; entries
     * stay until the matching remove method is called.
     */
    public HashMap<String, Callback> callbacks = new HashMap<>();
    public HashMap<String, CallbackManager> callbackManagers = new HashMap<>();


    /**
     * INSTANCE is created when SingletonHolder is first initialised, which the JVM does on the
     * first call here, so the constructor's setup runs once.
     */
    public static FacebookMgr getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        public static FacebookMgr INSTANCE = new FacebookMgr();

        public static FacebookMgr getInstance() {
            return INSTANCE;
        }
    }

    private FacebookMgr() {
        // NATIVE_WITH_FALLBACK makes the SDK try the installed Facebook app first and fall back to
        // a web dialog.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);

        BroadcastReceiver publishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                FbLog.log(getTag(), "FacebookMgr received broadcast");
                // The intent is kept so the page list screen can read it later through
                // getPendingIntent; each new broadcast replaces the previous one.
                pendingIntent = intent;
                openPageList(DebugSwitch.getContext(), SOURCE_PAGE_LIST);
            }
        };
        IntentFilter publishFilter = new IntentFilter("REQUEST_TYPE_PUBLISH_CODE_TO_PAGE");
        // From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps away from this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            DebugSwitch.getContext().registerReceiver(publishReceiver, publishFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            DebugSwitch.getContext().registerReceiver(publishReceiver, publishFilter);
        }
    }

    /**
     * 是否启用FaceBook功能
     */
    public final boolean enabled = false;

    /**
     * 是否登陆了facebook
     *
     * @return true代表已登陆
     */
    public boolean isTokenValid() {
        // Looks only at the SDK's cached token, not at the server copy; a present but expired
        // token counts as not logged in.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    /**
     * Returns the token the server holds for the current user id, or null when the lookup throws;
     * used only for the debug toast.
     */
    private AccessToken getServerAccessToken() {
        try {
            return new SocialAccountApi(LoginModule.getInstance().getUserId()).getAccessToken();
        } catch (Exception e) {
            FbLog.log(TAG, e);
        }
        return null;
    }

    /**
     * Compares the raw token strings of the SDK and server copies; false if either is missing or
     * the lookup throws.
     */
    public boolean isSdkTokenSynced() {
        try {
            AccessToken current = AccessToken.getCurrentAccessToken();
            AccessToken server = new SocialAccountApi(LoginModule.getInstance().getUserId()).getAccessToken();

            if (current != null && server != null) {
                return TextUtils.equals(current.getToken(), server.getToken());
            }
        } catch (Exception e) {
            FbLog.log(TAG, e);
        }
        return false;
    }

    /**
     * Every entry of loginPermissions must be in the granted set; declined and expired permissions
     * sit in separate SDK sets, so they do not count as granted.
     */
    public boolean hasPublishPermissions() {
        if (!isTokenValid()) {
            return false;
        }

        Set<String> permissions = AccessToken.getCurrentAccessToken().getPermissions();
        for (String bp : loginPermissions) {
            if (!permissions.contains(bp)) {
                return false;
            }
        }
        return true;
    }


    /**
     * One-line diagnostic for logs, with the token itself masked.
     */
    public static String describeToken(AccessToken token) {
        if (token == null) {
            return "token: null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("token: " + maskToken(token.getToken()));
        builder.append(", appId: " + token.getApplicationId());
        builder.append(", userId: " + token.getUserId());
        builder.append(", isExpired: " + token.isExpired());
        builder.append(", isDataAccessExpired: " + token.isDataAccessExpired());
        builder.append(", source: " + token.getSource());
        builder.append(", lastRefresh: " + token.getLastRefresh());
        builder.append(", expire: " + token.getExpires());
        builder.append(", dataAccessExpirationTime: " + token.getDataAccessExpirationTime());
        builder.append(", permissions: " + describePermissions(token.getPermissions()));
        builder.append(", expiredPermissions: " + describePermissions(token.getExpiredPermissions()));
        builder.append(", declinedPermissions: " + describePermissions(token.getDeclinedPermissions()));
        return builder.toString();
    }

    // Keeps only the tail of a token so that logs do not expose it
    private static String maskToken(String token) {
        if (token == null) {
            return null;
        }
        // A token of four characters or fewer is fully hidden; for example, "abcdefgh" becomes
        // "****efgh".
        if (token.length() <= 4) {
            return "****";
        }
        return "****" + token.substring(token.length() - 4);
    }

    /**
     * Joins each entry followed by a space, so {a, b} gives "[a b ]"; a null or empty set gives
     * "".
     */
    public static String describePermissions(Set<String> permissions) {
        if (permissions != null && permissions.size() > 0) {
            StringBuffer buffer = new StringBuffer("[");
            for (String ps : permissions) {
                buffer.append(ps).append(" ");
            }
            buffer.append("]");
            return buffer.toString();
        }
        return "";
    }

    public static String describeProfile(Profile profile) {
        if (profile == null) {
            return "profile: null";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("profile name: " + profile.getName());
        builder.append(", id: " + profile.getId());
        return builder.toString();
    }

    /**
     * Login does not wait for the server bind: the callback reports success as soon as the SDK
     * login succeeds.
     */
    public void login(Activity context, CallbackManager callbackManager, Callback callback) {
        FbLog.log(TAG, "login, " + context);
        internalLogin(context, false, loginPermissions, callbackManager, callback);
    }

    /**
     * Unlike login, the callback here waits for the server bind and reports its result.
     */
    public void bind(final Activity context, CallbackManager callbackManager, final Callback callback) {
        FbLog.log(TAG, "bind, " + context);
        internalLogin(context, true, bindPermissions, callbackManager, callback);
    }

    /**
     * The SDK delivers the login result through the CallbackManager, so the calling activity must
     * forward onActivityResult to the manager passed in; when none is given a new one is created.
     */
    private void internalLogin(Activity context, final boolean bindServer, Collection<String> permissions, CallbackManager inputCallbackManager, final Callback callback) {
        FbLog.log(TAG, "internalLogin, sdk token: " + describeToken(AccessToken.getCurrentAccessToken()) + ", " + (CallSite.describe(3)));
        // Debug builds only: shows the SDK and server tokens side by side to spot a mismatch.
        if (DebugSwitch.isEnabled()) {
            DebugToast.show(ContextProvider.getContext(), "sdk token: " + describeToken(AccessToken.getCurrentAccessToken()) + "\n" + "server token: " + describeToken(getServerAccessToken()));
        }

        final CallbackManager finalManager = (inputCallbackManager != null) ? inputCallbackManager : CallbackManager.Factory.create();
        // The callback is registered before logIn so the result cannot arrive before it. Each
        // outcome unregisters it so a later login does not fire it again.
        LoginManager.getInstance().registerCallback(finalManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                FbLog.log(getTag(), "FacebookCallback.onSuccess, " + loginResult + ", g: " + loginResult.getRecentlyGrantedPermissions() + ", d: " + loginResult.getRecentlyDeniedPermissions() + ", token: " + loginResult.getAccessToken());
                FbLog.log(getTag(), "access in loginResult: " + describeToken(loginResult.getAccessToken()));
                LoginManager.getInstance().unregisterCallback(finalManager);

                // With bindServer the caller's result follows the server response; otherwise the
                // bind is started without a listener and success is reported at once.
                if (bindServer) {
                    FBTokenUtils.bindServer(new AbsMtopListener() {
                        @Override
                        public void onResponseError(String api, String v, JSONObject data) {
                            invokeCallback(callback, false);
                        }

                        @Override
                        public void onResponseSuccess(String api, String v, JSONObject data) {
                            invokeCallback(callback, true);
                        }
                    });
                } else {
                    FBTokenUtils.bindServer(null);
                    invokeCallback(callback, true);
                }
            }

            @Override
            public void onCancel() {
                FbLog.warn(getTag(), "FacebookCallback.onCancel, " + getTokenOf(FacebookMgr.this));
                LoginManager.getInstance().unregisterCallback(finalManager);
                invokeCallback(callback, false);
            }

            @Override
            public void onError(FacebookException error) {
                FbLog.warn(getTag(), "FacebookCallback.onError, " + getTokenOf(FacebookMgr.this));
                FbLog.log(getTag(), error);
                LoginManager.getInstance().unregisterCallback(finalManager);
                invokeCallback(callback, false);
            }
        });
        // Starts the SDK flow with the requested permissions; the outcome comes back through
        // finalManager.
        LoginManager.getInstance().logIn(context, permissions);
    }

    /**
     * The server unbind runs first; only on its success is the SDK logged out, so on error the
     * local session stays and the callback fails.
     */
    public void unbind(final Activity activity, final CallbackManager callbackManager, final Callback callback) {
        FbLog.log(TAG, "unbind, " + activity);
        FBTokenUtils.unbindServer(new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                internalLogout(activity, callbackManager, callback);
            }

            @Override
            public void onResponseError(String api, String v, JSONObject data) {
                invokeCallback(callback, false);
            }
        });
    }

    public void logout(Activity activity, CallbackManager callbackManager, Callback callback) {
        FbLog.log(TAG, "logout, " + activity);
        internalLogout(activity, callbackManager, callback);
    }

    /**
     * Same as logout but with no activity or callback, so nothing is notified.
     */
    public void logoutQuietly() {
        FbLog.log(TAG, "logout");
        internalLogout(null, null, null);
    }

    private void internalLogout(Activity context, CallbackManager callbackManager, Callback callback) {
        FbLog.log(TAG, "internalLogout, " + (CallSite.describe(3)));
        // LoginManager.logOut clears the SDK's current token and profile; success is then reported
        // without further checks.
        LoginManager.getInstance().logOut();
        invokeCallback(callback, true);
    }

    /**
     * For each operation, invokeCallback calls exactly one of these two methods.
     */
    public interface Callback {
        void onFailed();

        void onSuccess();
    }

    public static String getTokenOf(FacebookMgr facebookMgr) {
        return facebookMgr.getTokenString();
    }

    private String getTokenString() {
        // Logs the current SDK token masked, or "null" when there is none.
        return AccessToken.getCurrentAccessToken() != null ? maskToken(AccessToken.getCurrentAccessToken().getToken()) : "null";
    }

    public static String getTag() {
        return TAG;
    }


    /**
     * Returns null for a null id or an id with nothing stored.
     */
    public CallbackManager getCallbackManager(String instanceId) {
        CallbackManager callbackManager = null;
        if (instanceId != null) {
            callbackManager = callbackManagers.get(instanceId);
        }
        return callbackManager;
    }

    public void putCallbackManager(String instanceId, CallbackManager callbackManager) {
        // Null ids or managers are ignored; storing under an existing id replaces the earlier
        // manager.
        if (instanceId != null && callbackManager != null) {
            callbackManagers.put(instanceId, callbackManager);
        }
    }

    public void removeCallbackManager(String instanceId) {
        if (instanceId != null) {
            callbackManagers.remove(instanceId);
        }
    }


    public Callback getCallback(String instanceId) {
        Callback callback = null;
        if (instanceId != null) {
            callback = callbacks.get(instanceId);
        }
        return callback;
    }

    public void putCallback(String instanceId, Callback callback) {
        // Null ids or callbacks are ignored; an existing id is overwritten.
        if (instanceId != null && callback != null) {
            callbacks.put(instanceId, callback);
        }
    }

    public void removeCallback(String instanceId) {
        if (instanceId != null) {
            callbacks.remove(instanceId);
        }
    }


    /**
     * 获取用户名称显示
     */
    public String getDisplayName() {
        String name = "";
        // Returns "" when there is no current profile or it has no name, never null.
        if (Profile.getCurrentProfile() != null && Profile.getCurrentProfile().getName() != null) {
            name = Profile.getCurrentProfile().getName();
        }
        return name;
    }


    /**
     * A null callback is skipped, which lets logoutQuietly pass none.
     */
    private void invokeCallback(Callback callback, boolean isSuccess) {
        FbLog.log(TAG, "invokeCallback, " + (CallSite.describe(3)));
        if (callback != null) {
            if (isSuccess) {
                callback.onSuccess();
            } else {
                callback.onFailed();
            }
        }
    }


    /**
     * Values sent as the "source" extra to the page list screen; the broadcast receiver uses
     * SOURCE_PAGE_LIST.
     */
    public static int SOURCE_PROFILE = 1;
    public static int SOURCE_PAGE_LIST = 2;
    public static int SOURCE_SHARE = 3;
    /**
     * setPages refills this same list object, so a reference obtained from getPages sees later
     * updates.
     */
    public List<FacebookPageListResponse.PageData> pages = new ArrayList<>();
    /**
     * Set by the page list screen; shareProduct reads its id as the post target.
     */
    public FacebookPageListResponse.PageData selectedPage;
    public Intent pendingIntent;

    public Intent getPendingIntent() {
        return pendingIntent;
    }

    public FacebookPageListResponse.PageData getSelectedPage() {
        return selectedPage;
    }

    public void setSelectedPage(FacebookPageListResponse.PageData selectedPage) {
        this.selectedPage = selectedPage;
    }

    public List<FacebookPageListResponse.PageData> getPages() {
        return pages;
    }

    public void setPages(List<FacebookPageListResponse.PageData> pages) {
        // Cleared first, so a null or empty argument leaves the list empty rather than unchanged.
        this.pages.clear();
        if (pages != null && pages.size() > 0) {
            this.pages.addAll(pages);
        }
    }

    public void openPageList(Context context, int source) {
        Dragon.
                navigation(context, NavUri.get()
                        .scheme(LinkConfig.scheme())
                        .host(LinkConfig.host())
                        .path("/facebook_pagelist"))
                .thenExtra()
                .putInt("source", source)
                .start();
    }

    public interface LoadPublicPageCallback {
        void onResponse(List<FacebookPageListResponse.PageData> data);
    }

    /**
     * Runs a Graph request through GraphRequestHelper and parses the raw JSON body with fastjson
     * into FacebookPageListResponse.
     */
    public void loadPublicPages(final LoadPublicPageCallback callback) {
        GraphRequestHelper.executeRequest(new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                FacebookPageListResponse respBean = null;
                try {
                    FbLog.log(getTag(), "rawResponse: " +
                            response.getRawResponse());
                    respBean = JSON.parseObject(response.getRawResponse(), FacebookPageListResponse.class);

                    FbLog.log(getTag(), "format page: " + JSON.toJSONString(respBean));
                } catch (Exception e) {
                    FbLog.log(getTag(), e);
                }

                if (callback != null) {
                    // The callback gets null when parsing threw or gave no object, and otherwise
                    // gets respBean.data, which may itself be null.
                    callback.onResponse(respBean != null ? respBean.data : null);
                }
            }
        });
    }

    public interface ShareCallback {
        void onShareResponse(ShareRet ret);
    }

    /**
     * shareProduct chooses between the two failure values from the server's error body.
     */
    public enum ShareRet {
        success, // 成功
        failed_can_retry, // 失败可以重试
        failed_cannot_retry, // 失败不能重试
    }

    /**
     * When no page with an id is selected, productItemId is empty, or there is no current SDK
     * access token (its value is sent as accessToken), the callback receives null instead of a
     * ShareRet, so callers must handle null.
     */
    public void shareProduct(String productItemId, final ShareCallback callback) {
        if ( FacebookMgr.getInstance().getSelectedPage() == null || TextUtils.isEmpty(FacebookMgr.getInstance().getSelectedPage().id)) {
            FbLog.warn(TAG, "shareProduct, no choosed publish page");
            if (callback != null) {
                callback.onShareResponse(null);
            }
            return;
        }

        if (TextUtils.isEmpty(productItemId)) {
            FbLog.warn(TAG, "shareProduct, productItemId is null");
            if (callback != null) {
                callback.onShareResponse(null);
            }
            return;
        }

        AccessToken currentToken = AccessToken.getCurrentAccessToken();
        if (currentToken == null) {
            FbLog.warn(TAG, "shareProduct, no current access token");
            if (callback != null) {
                callback.onShareResponse(null);
            }
            return;
        }

        // targetId is the selected page's id and accessToken is the SDK's current token, so the
        // server posts with the user's present session.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sellerId", LoginModule.getInstance().getRealSellerId());
        paramsMap.put("userId", LoginModule.getInstance().getUserId());
        paramsMap.put("itemId", productItemId);
        paramsMap.put("targetFeedType", "1");
        paramsMap.put("targetId", FacebookMgr.getInstance().getSelectedPage().id);
        paramsMap.put("accessToken", currentToken.getToken());
        NetUtil.request("mtop.lazada.lsms.social.product.post",paramsMap,new AbsMtopListener() {
            // Reads data.model as a string; when data has no "data" object, optJSONObject returns
            // null, the resulting exception is caught, and "" is returned.
            private String parseRet(JSONObject data) {
                try {
                    JSONObject model = data.optJSONObject("data");
                    return model.optString("model");
                } catch (Exception e) {
                    FbLog.log(getTag(), e);
                }
                return "";
            }
            @Override
            public void onResponseError(String api, String v, JSONObject data) {
                FbLog.warn(getTag(), "mtop.lazada.lsms.social.product.post failed! " + api + ", " + v + ", " + data);
                if (callback != null) {
                    String model = parseRet(data);
                    // A model of "error" in any case, such as "ERROR", means the share cannot be
                    // retried; anything else, including "", allows a retry.
                    callback.onShareResponse("error".equalsIgnoreCase(model) ? ShareRet.failed_cannot_retry : ShareRet.failed_can_retry);
                }
            }
            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                FbLog.log(getTag(), "mtop.lazada.lsms.social.product.post success! " + "dataJson: " +data);
                if (callback != null) {
                    // Any success response counts as shared; the body is only logged.
                    callback.onShareResponse(ShareRet.success);
                }
            }
        });
    }
}
