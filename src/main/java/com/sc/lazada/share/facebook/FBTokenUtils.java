/*
 * Keeps the Facebook SDK's current access token in step with a copy stored on a backend account
 * service, and mirrors the outcome into a per-user SocialAccountApi store. fetchTokenFromServer
 * requests the stored token: if none comes back the local store is cleared; if it differs from the
 * SDK token, the local session is logged out, the server token is installed and the store is
 * refreshed. bindServer and unbindServer upload or remove the current token; on success they push
 * or clear the store before passing the reply to the caller's listener. The static isFetchingToken
 * flag stops overlapping fetches and is reset only from the fetch callbacks. tokenToJson and
 * tokenFromJson serialize tokens by calling AccessToken methods found through reflection.
 */
package com.sc.lazada.share.facebook;

import android.text.TextUtils;

import internal.base.platform.middleware.support.config.env.DebugSwitch;
import lib.seller.center.base.util.log.FbLog;
import internal.base.platform.middleware.support.app.context.ContextProvider;
import internal.base.platform.middleware.support.ui.toast.DebugToast;
import lib.social.account.store.user.SocialAccountApi;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FBTokenUtils {

    public static final String TAG = "FBTokenUtils";
    /**
     * Sent as the "platform" request parameter by fetchTokenFromServer; bindServer and
     * unbindServer send the literal "1" instead.
     */
    public static final int PLATFORM_FACEBOOK = 1;
    public static final int PLATFORM_CODE_TWO = 2;
    /**
     * Set true when a fetch starts and set false only in the fetch success callback's finally
     * block or in its error callback.
     */
    public static boolean isFetchingToken = false;

    /**
     * Returns its argument, so a caller can set the flag and use the value in one expression.
     */
    public static boolean setFetchingToken(boolean fetching) {
        isFetchingToken = fetching;
        return fetching;
    }

    public static void onLocalTokenChanged(AccessToken localToken) {
       handleLocalTokenChanged(localToken);
    }

    /**
     * A null token clears the local store. Any other token triggers pushUserInfo, which reads
     * AccessToken.getCurrentAccessToken() rather than this argument, so the SDK must already hold
     * the token.
     */
    public static void handleLocalTokenChanged(AccessToken localToken) {
        if (localToken == null) {
            FbLog.error(TAG, "handleSetNewToken, null");
            clearLocalUserInfo();
            return;
        }
        FbLog.debug(TAG, "handleSetNewToken, token received");
        pushUserInfo();
    }

    // call when bind to server
    public static void onServerBound() {
        pushUserInfo();
    }

    /**
     * Called after a successful unbind, so the local store no longer describes a binding the
     * server has dropped.
     */
    public static void onServerUnbound() {
        clearLocalUserInfo();
    }

    // try to get token from server, bind to local if has server token
    public static void fetchTokenFromServer() {
        // A second call made while a request is pending returns at once and does not queue.
        if (isFetchingToken) {
            FbLog.debug(TAG, "isGettingFromServer");
            return;
        }
        isFetchingToken = true;
        FbLog.debug(TAG, "getTokenFromServer");

        SocialAccountApi socialAccountApi = new SocialAccountApi(LoginModule.getInstance().getUserId());

        // Captured before the request is sent, so the comparison below uses the token as it was
        // when the fetch began.
        final AccessToken currToken = AccessToken.getCurrentAccessToken();
        FbLog.debug(TAG, "local token: " + FacebookMgr.describeToken(currToken));
        FbLog.debug(TAG, "local profile: " + FacebookMgr.describeProfile(Profile.getCurrentProfile()));
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sellerId", LoginModule.getInstance().getRealSellerId());
        paramMap.put("platform", String.valueOf(PLATFORM_FACEBOOK));

        NetUtil.request("mtop.lazada.lsms.social.account.get", paramMap, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                FbLog.debug(TAG, "get token from server success!");
                try {
                    String tokenJson = null;
                    // a malformed response is treated like a missing token
                    try {
                        // The token is read from data.model[0].externalInfo. An empty model array
                        // makes get(0) throw; that exception is caught here, so the case ends on
                        // the "no token" path.
                        JSONArray modelArr = dataJson == null ? null : dataJson.optJSONArray("model");
                        JSONObject modelObj = modelArr == null ? null : (JSONObject) modelArr.get(0);
                        if (modelObj != null) {
                            tokenJson = modelObj.optString("externalInfo");
                        }
                    } catch (Exception e) {
                        FbLog.exception(TAG, e);
                    }
                    // A missing or empty externalInfo clears the local store and leaves the SDK
                    // token as it is.
                    if (TextUtils.isEmpty(tokenJson)) {
                        // no token from server
                        onLocalTokenChanged(null);
                        FbLog.error(TAG, "no token got");
                        return;
                    }

                    // Bad JSON throws into the outer catch. If reflection fails, tokenFromJson
                    // returns null; the code below then installs null as the current token and
                    // clears the store.
                    AccessToken serverToken = tokenFromJson(new JSONObject(tokenJson));
                    FbLog.debug(TAG, "get token from server: " + FacebookMgr.describeToken(serverToken));

                    // Matching token strings mean nothing needs to change. The finally block still
                    // resets the fetch flag on this early return.
                    if (currToken != null && serverToken != null && TextUtils.equals(currToken.getToken(), serverToken.getToken())) {
                        FbLog.debug(TAG, "server token is the same from local token");
                        return;
                    }

                    // local token is different from server
                    FacebookMgr.getInstance().setSelectedPage(null);
                    FacebookMgr.getInstance().setPages(null);

                    FbLog.debug(TAG, "local token is different from server, logout local token");
                    // The local session is logged out before the server token is installed.
                    FacebookMgr.getInstance().logoutQuietly();

                    AccessToken.setCurrentAccessToken(serverToken);
                    FbLog.debug(TAG, "after set server token to local");
                    FbLog.debug(TAG, "local token: " + FacebookMgr.describeToken(AccessToken.getCurrentAccessToken()));
                    FbLog.debug(TAG, "local profile: " + FacebookMgr.describeProfile(Profile.getCurrentProfile()));
                    onLocalTokenChanged(serverToken);
                } catch (Exception e) {
                    FbLog.exception(TAG, e);
                } finally {
                    // In finally so that every exit (success, early return or exception) allows a
                    // later fetch.
                    setFetchingToken(false);
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                FbLog.error(TAG, "get token from server failed! "
                        + retCode + ", "
                        + retMsg + ", "
                        + dataJson);
                // The error path must also reset the flag, or no later fetch would run.
                setFetchingToken(false);
            }
        });
    }

    /**
     * Requires a current SDK token: with none, getCurrentAccessToken() is null and the call throws
     * NullPointerException.
     */
    public static void pushUserInfo() {
        SocialAccountApi api = new SocialAccountApi(LoginModule.getInstance().getUserId());
        UserInfo userinfo = new UserInfo(AccessToken.getCurrentAccessToken().getUserId(), AccessToken.getCurrentAccessToken());
        api.save(userinfo);
    }

    // update token to server
    public static void bindServer(final AbsMtopListener mtopListener) {
        // tokenToJson returns an empty object on failure, so externalInfo would be sent as "{}".
        final String tokenJson = tokenToJson(AccessToken.getCurrentAccessToken()).toString();
        FbLog.debug(TAG, "updateServerToken");

        Map<String, String> paramMap = new HashMap<>();
        // Like pushUserInfo, this dereferences the current token and needs one to be present.
        paramMap.put("extId", AccessToken.getCurrentAccessToken().getUserId());
        paramMap.put("sellerId", LoginModule.getInstance().getRealSellerId());
        paramMap.put("accessToken", AccessToken.getCurrentAccessToken().getToken());
        paramMap.put("platform", "1");
        paramMap.put("externalInfo", tokenJson);

        NetUtil.request("mtop.lazada.lsms.social.account.bind", paramMap, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                FbLog.debug(TAG, "mtop.lazada.lsms.social.account.bind success! "
                        + "dataJson: " + dataJson);
                if (DebugSwitch.isDebug()) {
                    DebugToast.show(ContextProvider.getContext(), "bind success! " + "dataJson: " + dataJson);
                }
                // The store is updated before the caller is told, so the caller's success handler
                // sees the new local state.
                onServerBound();

                if (mtopListener != null) {
                    mtopListener.onResponseSuccess(retCode, retMsg, dataJson);
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                FbLog.error(TAG, "mtop.lazada.lsms.social.account.bind failed! "
                        + retCode + ", "
                        + retMsg);
                if (DebugSwitch.isDebug()) {
                    DebugToast.show(ContextProvider.getContext(), "bind failed! " + retCode + ", " + retMsg);
                }

                if (mtopListener != null) {
                    mtopListener.onResponseError(retCode, retMsg, dataJson);
                }
            }
        });
    }

    /**
     * Calls AccessToken's toJSONObject by name through reflection with access checks switched off.
     * Any failure is printed and an empty JSONObject is returned, never null.
     */
    public static JSONObject tokenToJson(AccessToken accessToken) {
        JSONObject json = null;
        try {
            Method method = AccessToken.class.getDeclaredMethod("toJSONObject", new Class[]{});
            method.setAccessible(true);
            json = (JSONObject) method.invoke(accessToken);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json == null ? new JSONObject() : json;
    }

    /**
     * Counterpart of tokenToJson. Returns null if the lookup or the call fails, so callers must
     * allow for a null token.
     */
    public static AccessToken tokenFromJson(JSONObject json) {
        AccessToken accessToken = null;
        try {
            Method method = AccessToken.class.getDeclaredMethod("createFromJSONObject",
                    new Class[]{JSONObject.class});
            method.setAccessible(true);
            // The receiver is null, so the method is called as a static factory.
            accessToken = (AccessToken) method.invoke(null, json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return accessToken;
    }

    // remove token binding from server
    public static void unbindServer(final AbsMtopListener mtopListener) {

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("extId", AccessToken.getCurrentAccessToken().getUserId());
        paramMap.put("sellerId", LoginModule.getInstance().getRealSellerId());
        paramMap.put("platform", "1");

        // Same callback pattern as bindServer, except that success clears the local store instead
        // of pushing it.
        NetUtil.request("mtop.lazada.lsms.social.account.unbind", paramMap, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                FbLog.debug(TAG, "top.lazada.lsms.social.account.unbind success! "
                        + "dataJson: " + dataJson);
                if (DebugSwitch.isDebug()) {
                    DebugToast.show(ContextProvider.getContext(), "unbind success! " + "dataJson: " + dataJson);
                }
                onServerUnbound();

                if (mtopListener != null) {
                    mtopListener.onResponseSuccess(retCode, retMsg, dataJson);
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                FbLog.error(TAG, "mtop.lazada.lsms.social.account.unbind failed! "
                        + retCode + ", "
                        + retMsg);
                if (DebugSwitch.isDebug()) {
                    DebugToast.show(ContextProvider.getContext(), "unbind failed! " + retCode + ", " + retMsg);
                }

                if (mtopListener != null) {
                    mtopListener.onResponseError(retCode, retMsg, dataJson);
                }
            }
        });
    }

    /**
     * Removes the stored account data for the logged-in user's id.
     */
    public static void clearLocalUserInfo() {
        SocialAccountApi api = new SocialAccountApi(LoginModule.getInstance().getUserId());
        api.clear();
    }

}
