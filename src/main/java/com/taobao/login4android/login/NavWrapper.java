package com.taobao.login4android.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.callback.CommonCallback;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.log.AppMonitorAdapter;
import com.ali.user.mobile.login.UrlFetchServiceImpl;
import com.ali.user.mobile.login.UserLoginServiceImpl;
import com.ali.user.mobile.model.ApplySsoTokenResponseData;
import com.ali.user.mobile.model.MtopAccountCenterUrlResponseData;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.param.AccountCenterParam;
import com.ali.user.mobile.param.SSOMasterParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.MD5Util;
import com.ali.user.mobile.verify.impl.VerifyServiceImpl;
import com.ali.user.mobile.verify.model.GetVerifyUrlResponse;
import com.ali.user.mobile.verify.model.VerifyParam;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.orange.OrangeConfig;

import java.util.List;

public class NavWrapper {

    public static final String TAG = "login.NavWrapper";

    /**
     * Codes for CommonCallback.onFail in navByScheme when there is no server code to pass on:
     * UNKNOWN_ERROR for signing, launch or missing-response failures, UNKNOWN_SCHEME when no
     * acceptable app handles the URI.
     */
    public static final int UNKNOWN_ERROR = 1001;
    public static final int UNKNOWN_SCHEME = 1002;

    /**
     * 跳转到安全中心页面
     *
     * @param params   参数
     */
    public static void navToIVByScene(Context context, String ivScene, int fromSite,
                                      Bundle params) {
        VerifyParam param = new VerifyParam();
        param.fromSite = fromSite;
        param.actionType = ivScene;
        // deviceTokenKey is left unset here; the task fills it in off the main thread before the
        // URL request.
        param.userId = Login.getUserId();

        // The task carries the scene, params and context for VerifyUrlCallback, which opens the
        // URL or broadcasts the result.
        IvVerifyTask task = new IvVerifyTask(param, ivScene, params, context);

        // use CoordinatorWrapper to get deviceTokenKey
        new CoordinatorWrapper<>().execute(task);
    }

    /**
     * 通过userId跳转到身份验证页面
     */
    public static void navToIVWithUserId(Context context, String ivScene, int fromSite,
                                         String userId) {
        // Validation order matters: with both the scene and the userId empty, only the -3
        // INVALID_SCENE broadcast is sent.
        if (TextUtils.isEmpty(ivScene)) {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, -3, "INVALID_SCENE", null);
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, -2, "INVALID_USERID", null);
            return;
        }

        VerifyParam param = new VerifyParam();
        param.fromSite = fromSite;
        param.userId = userId;
        param.actionType = ivScene;
        // Unlike navToIVByScene, the device token key is looked up synchronously on the calling
        // thread, for the given userId rather than the logged-in one.
        param.deviceTokenKey = Login.getDeviceTokenKey(userId);

        VerifyServiceImpl.getInstance().getNonLoginVerfiyUrl(param, new RpcRequestCallback() {
            @Override
            public void onSuccess(RpcResponse data) {
                if (data == null) {
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, -1, "RET_NULL", null);
                } else if (data.code != 3000) {
                    BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, data.code, data.message, null);

                } else {
                    GetVerifyUrlResponse response = (GetVerifyUrlResponse) data;
                    // A 3000 reply without a return value or URL is broadcast as -4
                    // INVALID_RETURNVALUE.
                    if (response.returnValue == null ||
                            TextUtils.isEmpty(response.returnValue.url)) {
                        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, -4, "INVALID_RETURNVALUE", null);
                    } else {
                        UrlParam urlParam = new UrlParam();
                        urlParam.ivScene = ivScene;
                        urlParam.url = response.returnValue.url;
                        urlParam.userid = userId;
                        LoginController.getInstance().openUrl(context, urlParam);
                    }
                }
            }

            @Override
            public void onError(RpcResponse data) {
                BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL, false, data.code, data.message, null);

            }

            @Override
            public void onSystemError(RpcResponse data) {
                // System errors are broadcast exactly like ordinary errors.
                onError(data);
            }
        });
    }

    public static void navByScheme(String appKey, String miniAppId, String targetPageId,
                                   String packageName, CommonCallback callback) {
        // The base URI embeds miniAppId. It is sent with the token request and later extended with
        // the sign-on query parameters.
        String FINAL_WW_USER_MINI_PROGRAM_SCHEMA = "hap://app/" + miniAppId + "/SsoLoginMid?visa=YOUR_VISA";
        // Requests an SSO token for the current user bound to that URI; everything else happens in
        // the callback.
        UserLoginServiceImpl.getInstance()
                .applyAuthToken(appKey, FINAL_WW_USER_MINI_PROGRAM_SCHEMA, Login.getUserId(),
                        new RpcRequestCallback() {
                            @Override
                            public void onSuccess(RpcResponse data) {
                                if (data != null) {
                                    final ApplySsoTokenResponseData response = (ApplySsoTokenResponseData) data;
                                    final Intent intent = new Intent();

                                    // The fields gathered here, including the current time in
                                    // milliseconds as t, are signed together. The same values are
                                    // then copied into the URI so the receiving app gets matching
                                    // data.
                                    final SSOMasterParam ssoMasterParam = new SSOMasterParam();
                                    ssoMasterParam.appKey = DataProviderFactory.getDataProvider().getAppkey();
                                    ssoMasterParam.ssoToken = response.returnValue;
                                    ssoMasterParam.t = System.currentTimeMillis();
                                    ssoMasterParam.userId = Login.getUserId();
                                    ssoMasterParam.ssoVersion = "quickapp_1";
                                    // If signing throws, the callback gets UNKNOWN_ERROR "sign
                                    // failed" and no URI is built or launched.
                                    try {
                                        ssoMasterParam.sign =
                                                SecurityGuardManagerWraper.sign(ssoMasterParam.appKey,
                                                        ssoMasterParam.toMap(), "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (callback != null) {
                                            callback.onFail(UNKNOWN_ERROR, "sign failed");
                                        }
                                        return;
                                    }

                                    // Each parameter is appended with & after the existing query.
                                    // Only targetPage is escaped, so "pages/home" becomes
                                    // "pages%2Fhome", while the token, sign and other values go in
                                    // as they are.
                                    String schema = FINAL_WW_USER_MINI_PROGRAM_SCHEMA;
                                    schema += "&resultCode=500";
                                    schema += "&ssoToken=" + response.returnValue;
                                    schema += "&sourceAppKey=" + ssoMasterParam.appKey;
                                    schema += "&ssoVersion=" + ssoMasterParam.ssoVersion;
                                    schema += "&masterT=" + ssoMasterParam.t;
                                    schema += "&userId=" + ssoMasterParam.userId;
                                    schema += "&sign=" + ssoMasterParam.sign;
                                    schema += "&targetPage=" + Uri.encode(targetPageId); // 此参数需要转码。

                                    intent.setData(Uri.parse(schema));
                                    // packageName is used as the intent action, not as a target
                                    // package; when it is empty the action is ACTION_VIEW.
                                    if (!TextUtils.isEmpty(packageName)) {
                                        intent.setAction(packageName);
                                    } else {
                                        intent.setAction(Intent.ACTION_VIEW);
                                    }

                                    // 过滤出来了应用.
                                    List<ResolveInfo> resolveInfos =
                                            DataProviderFactory.getApplicationContext()
                                                    .getPackageManager()
                                                    .queryIntentActivities(intent, 0);
                                    // The first resolved activity that passes the check is chosen.
                                    // With an empty support_mini_program config the first activity
                                    // is taken outright. Otherwise the config is parsed as a JSON
                                    // object and an activity is accepted only when its package
                                    // maps to true.
                                    ResolveInfo resolveinfo = null;
                                    if (resolveInfos != null) {
                                        // 根据白名单判断
                                        for (ResolveInfo info : resolveInfos) {
                                            String currentPackageName = info.activityInfo.packageName;
                                            MD5Util.getApkPublicKeyDigest(currentPackageName);
                                            // The config is read again on each pass through the
                                            // loop.
                                            String whiteList = OrangeConfig.getInstance().getConfig(
                                                    "login4android",
                                                    "support_mini_program", "");
                                            if (!TextUtils.isEmpty(whiteList)) {
                                                // A package missing from the map, or config that
                                                // does not parse, raises an exception here; it is
                                                // caught and the loop moves on to the next activity.
                                                try {
                                                    JSONObject jsonObject = JSON.parseObject(whiteList);
                                                    if (jsonObject.getBoolean(currentPackageName)) {
                                                        resolveinfo = info;
                                                        break;
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                resolveinfo = info;
                                                break;
                                            }

                                        }
                                    }

                                    // 调用应用,或者回退
                                    if (resolveinfo != null) {
                                        // NEW_TASK is set because the launch uses the application
                                        // context. Setting the package restricts the intent to the
                                        // chosen app.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setPackage(resolveinfo.activityInfo.packageName);
                                        try {
                                            // Any Throwable from the launch becomes UNKNOWN_ERROR
                                            // "start activity failed"; success is reported only
                                            // after startActivity returns.
                                            DataProviderFactory.getApplicationContext().startActivity(intent);
                                            if (callback != null) {
                                                callback.onSuccess();
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                            if (callback != null) {
                                                callback.onFail(UNKNOWN_ERROR, "start activity failed");
                                            }
                                        }
                                    } else {
                                        // No activity, or none passing the config check, gives
                                        // UNKNOWN_SCHEME.
                                        if (callback != null) {
                                            callback.onFail(UNKNOWN_SCHEME, "can't find packageName");
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(RpcResponse data) {
                                // A null response falls back to UNKNOWN_ERROR and "unknown error".
                                if (callback != null) {
                                    callback.onFail(data != null ? data.code : UNKNOWN_ERROR,
                                            data != null ? data.message : "unknown error");
                                }
                            }

                            @Override
                            public void onSystemError(RpcResponse data) {
                                // System errors are reported to the callback exactly like ordinary
                                // errors.
                                if (callback != null) {
                                    callback.onFail(data != null ? data.code : UNKNOWN_ERROR,
                                            data != null ? data.message : "unknown error");
                                }
                            }
                        });
    }

    /**
     * 通过场景拉去页面链接跳转
     */
    public static void navToWebViewByScene(final Context context,
                                           final String scene, int fromSite) {
        //包装接口参数
        AccountCenterParam param = new AccountCenterParam();
        // The scene both selects the remote page and names the monitoring point, for example scene
        // "bind" is recorded as "Account_bind_URL".
        param.scene = scene;
        param.fromSite = fromSite;
        //远程拉取账号相关页面
        UrlFetchServiceImpl.getInstance().navBySceneRemote(param, new RpcRequestCallback() {
            @Override
            public void onError(RpcResponse data) {
                // Errors are recorded as failures with code "0" and an empty message; nothing is
                // shown to the user.
                AppMonitorAdapter.commitFail("Page_Member_Account", "Account_" + scene + "_URL",
                        String.valueOf("0"), "");
            }

            @Override
            public void onSuccess(RpcResponse data) {
                if (data == null) {
                    AppMonitorAdapter.commitFail("Page_Member_Account", "Account_" + scene + "_URL",
                            String.valueOf("0"), "");
                    return;
                }
                // A null context falls back to the application context, so the page open and the
                // Toast still have one.
                Context mContext = context;
                if (mContext == null) {
                    mContext = DataProviderFactory.getApplicationContext();
                }
                MtopAccountCenterUrlResponseData response = (MtopAccountCenterUrlResponseData) data;
                // A top-level h5Url takes priority. Otherwise returnValue is parsed as JSON and
                // its h5Url key is used, so a returnValue of {"h5Url":"x"} opens x.
                if (!TextUtils.isEmpty(response.h5Url)) {
                    AppMonitorAdapter.commitSuccess("Page_Member_Account", "Account_" + scene + "_URL");

                    UrlParam param = new UrlParam();
                    param.scene = scene;
                    param.url = response.h5Url;
                    // The site comes from the data provider, not from fromSite.
                    param.site = DataProviderFactory.getDataProvider().getSite();
                    ServiceFactory.getService(NavigatorService.class).openWebViewPage(mContext, param);
                } else {
                    String url = TextUtils.isEmpty(response.returnValue) ? null
                            : JSON.parseObject(response.returnValue).getString("h5Url");
                    if (!TextUtils.isEmpty(url)) {
                        //如果只回传了returnValue
                        UrlParam param = new UrlParam();
                        param.scene = scene;
                        param.url = url;
                        param.site = DataProviderFactory.getDataProvider().getSite();
                        ServiceFactory.getService(NavigatorService.class).openWebViewPage(mContext, param);
                    } else {
                        // When neither source yields a URL, the failure is recorded with the
                        // response code and the server's errorMessage is shown as a short Toast.
                        AppMonitorAdapter.commitFail("Page_Member_Account", "Account_" + scene + "_URL",
                                String.valueOf("0"), String.valueOf(response.code));
                        Toast.makeText(mContext,
                                response.errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onSystemError(RpcResponse data) {
                // System errors are recorded the same way as ordinary errors.
                AppMonitorAdapter.commitFail("Page_Member_Account", "Account_" + scene + "_URL",
                        String.valueOf("0"), "");
            }
        });
    }
}
