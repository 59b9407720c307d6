/*
 * Drives seller login and logout through a login SDK or an in-app login screen, and keeps the
 * local session, cookies and waiting callers in step. init must run first: it picks the new or old
 * flow from a stored switch, configures the SDK and registers a broadcast receiver, and the public
 * entry points block until it has finished. login and autoLogin queue a callback and start one
 * flow at a time, guarded by an in-progress flag; auto login trades the stored refresh token for a
 * new access token over the network. Success saves the login info, reports the device, schedules a
 * cookie preload and, for manual logins, restarts at the launcher. Queued callbacks are drained
 * with a result code when the cookie step, a failure or a cancel ends the flow.
 */
package com.global.seller.center.foundation.alilogin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import base.common.resources.login.module.res.R;
import base.common.router.api.core.ServiceRouter;
import base.seller.center.foundation.login.util.CookieUtil;
import base.seller.center.foundation.login.util.DeviceUtil;
import base.seller.center.foundation.login.util.LoginInfoManager;
import base.seller.center.foundation.login.util.LoginTrackUtil;
import base.seller.center.foundation.login.config.user.UserConfigManager;
import base.seller.center.foundation.kit.base.locale.LanguageUtil;
import base.seller.center.foundation.kit.base.trace.LoginTraceUtil;
import base.seller.center.foundation.kit.core.SwitchConfigUtil;
import base.seller.center.foundation.kit.core.runtime.AppRuntimeUtils;
import base.seller.center.foundation.kit.core.text.StringUtils;
import base.seller.center.foundation.kit.log.LogUtil;
import base.seller.center.foundation.kit.network.NetworkUtil;
import base.seller.center.foundation.kit.region.country.CountryConfig;
import base.seller.center.foundation.kit.track.SessionUtil;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.global.seller.center.foundation.alilogin.newlogin.NewAELoginActivity;
import com.global.seller.center.foundation.alilogin.pojo.LoginInfo;
import com.global.seller.center.foundation.plugin.bridge.LZCookieManager;
import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.TimeUtils;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.login.LoginController;
import com.taobao.login4android.session.ISession;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

/**
 * Single shared instance, reached through getInstance; the constructor is private, so every caller
 * shares the same callback queue, flags and init state.
 */
public class LoginSdkImpl {
    private static final boolean DEBUG = false;
    /**
     * Remote API that exchanges a refresh token for a new access token during auto login.
     */
    private static final String ACCESS_TOKEN_API = "mtop.aliexpress.member.accesstoken.get";

    /**
     * Set only inside init from the stored switch, then read by the login, logout, failure and
     * session checks to pick between the in-app login screen and the SDK's own flow.
     */
    private static boolean useNewLogin;
    private static final String LOGIN_CONFIG_GROUP = "login";
    private static final String ENABLE_KEY = "enable";
    private static final String NEW_LOGIN_NAMESPACE = "new_login";

    private static String TAG = AELoginSdk.logTag;

    /**
     * Callers waiting for the current login to end; login and autoLogin add to it and
     * notifyCallbacks empties it.
     */
    private final ConcurrentLinkedQueue<LoginSdkCallback> callbacks = new ConcurrentLinkedQueue<>();

    /**
     * Guards doSdkLogin so a second request while a flow is running only adds its callback and
     * does not start another flow.
     */
    private boolean loginInProgress = false;
    /**
     * Chooses the refresh-token branch in doSdkLogin and, on success, suppresses the jump to the
     * launcher; handleCookie resets it to false.
     */
    private boolean autoLoginRequested = false;

    /**
     * Registered with the SDK in init; translates SDK login broadcasts into this class's handlers
     * and tracks each one with the current user id. Unknown actions are ignored.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            log("onReceive, action: " + intent.getAction());
            // Finishes all activities except login screens matched by name, then wipes stored
            // login info, cookies and session data.
            if (TextUtils.equals(intent.getAction(), "NOTIFY_USER_LOGIN")) {
                LoginTrackUtil.trackAction(Login.getUserId(), intent.getAction());
                exitOtherActivities("UserLoginActivity");
                clearLoginState();
            } else if (TextUtils.equals(intent.getAction(), "NOTIFY_LOGIN_SUCCESS")) {
                LoginTrackUtil.trackAction(Login.getUserId(), intent.getAction());
                dispatchLoginSuccess(LoginSdkImpl.this);
            } else if (TextUtils.equals(intent.getAction(), "NOTIFY_LOGIN_CANCEL")) {
                LoginTrackUtil.trackAction(Login.getUserId(), intent.getAction());
                dispatchLoginCancel(LoginSdkImpl.this);
            } else if (TextUtils.equals(intent.getAction(), "NOTIFY_LOGIN_FAILED")) {
                LoginTrackUtil.trackAction(Login.getUserId(), intent.getAction());
                handleLoginFailed();
            } else if (TextUtils.equals(intent.getAction(), "NOTIFY_LOGOUT")) {
                LoginTrackUtil.trackAction(Login.getUserId(), intent.getAction());
                dispatchLogout(LoginSdkImpl.this);
            }
        }
    };

    /**
     * Reacts to remote config updates for the login group only and stores the enable_v2 value,
     * defaulting to true when absent, in the local switch.
     */
    private final OConfigListener configListener = new OConfigListener() {
        @Override
        public void onConfigUpdate(String s, Map<String, String> map) {
            if (!TextUtils.equals(s, LOGIN_CONFIG_GROUP)) {
                return;
            }
            boolean useNew = TextUtils.equals(OrangeConfig.getInstance().getConfig(LOGIN_CONFIG_GROUP, "enable_v2", "true"), "true");
            LogUtil.debug(getTag(), "onConfigUpdate: newlogin:" + useNew);
            // init reads this switch, so a new value only affects useNewLogin the next time an
            // instance initializes.
            SwitchConfigUtil.set(NEW_LOGIN_NAMESPACE, "enable", useNew);
        }
    };

    /**
     * Set true once at the end of init; waitForInit blocks while it is false.
     */
    private boolean initialized = false;
    /**
     * Monitor shared by init and waitForInit, so waiters sleep and wake on the same object.
     */
    private final byte[] initLock = new byte[0];

    public static boolean isUsingNewLogin() {
        return useNewLogin;
    }

    /**
     * Asks the server for preload cookies in the current language; a successful response is passed
     * whole to handleCookie as one string.
     */
    private void requestPreloadCookie() {
        LoginTrackUtil.trackRequest(Login.getUserId(), "");
        Map<String, String> param = new HashMap<>();
        param.put("_lang", LanguageUtil.getCurrentLocale().getLanguage());
        NetUtil.request("mtop.aliexpress.member.preloadcookie.create", param, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                log("loadCookie, error retCode: " + retCode + ", retMsg:" + retMsg);
                LoginTrackUtil.trackError(Login.getUserId(), "response error " + retMsg);
                notifyCallbacks(1);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                log("loadCookie, success");
                // The full response JSON text is the cookie value, so handleCookie receives a
                // single string, not a parsed list.
                dispatchHandleCookie(LoginSdkImpl.this, dataJson.toString());
            }
        });
    }

    private void scheduleLoadCookie() {
        logInfo("loadCookie");
        // Requested one second after a login succeeds. An error response is logged, tracked and
        // notifies callbacks with 1.
        AppRuntimeUtils.postDelayed(()-> requestPreloadCookie(), 1000L);
    }

    private static void logInfo(String msg) {
        LogUtil.info("ae_login", TAG, msg);
    }

    /**
     * Drains the queue under its own lock, so each callback fires at most once. An exception in
     * one callback is logged and the rest still run. Codes used in this class: 0 is login
     * success after cookies, 1 is failure, 2 is cancel.
     */
    private void notifyCallbacks(int ret) {
        // Locking the queue keeps two concurrent notifications from polling the same callbacks; a
        // callback added meanwhile from another thread is still drained by this loop.
        synchronized (callbacks) {
            while (!callbacks.isEmpty()) {
                try {
                    LoginSdkCallback callback = callbacks.poll();
                    if (callback != null) {
                        callback.onLogin(ret);
                    }
                } catch (Exception e) {
                    LogUtil.error(TAG, e);
                }
            }
        }
    }

    /**
     * Clears the in-progress flag before notifying, so a callback that calls login again can start
     * a fresh flow.
     */
    private void handleLoginCancel() {
        setLoginInProgress(false);
        logInfo("onLoginCancel");
        notifyCallbacks(2);
        LoginTraceUtil.reset();
    }

    /**
     * Both the ext JSON and the sid are required. If either is empty, or parsing fails, this logs,
     * clears the in-progress flag and notifies callbacks with 1.
     */
    private void handleLoginSuccessCallback() {
        String ext_json = Login.getExtJson();
        String sid = Login.getSid();
        LoginInfo loginInfo = null;
        // Parses the SDK's extra JSON together with its session id into this app's login info.
        if (!TextUtils.isEmpty(ext_json) && !TextUtils.isEmpty(sid)) {
            loginInfo = LoginInfoManager.parse(ext_json, sid);
            if (loginInfo != null) {
                handleLoginSuccess(loginInfo);
                return;
            }
        }
        logInfo("onLoginSuccess, error ext empty:" + TextUtils.isEmpty(ext_json) + ", sid empty:" + TextUtils.isEmpty(sid));
        setLoginInProgress(false);
        notifyCallbacks(1);
    }

    /**
     * Delegates clearing of stored login data to the routed session service.
     */
    private void handleLogout() {
        logInfo("onLogout");
        ISessionService service = ServiceRouter.instance().getService(ISessionService.class);
        service.clearLoginData();
    }

    /**
     * Maps login info onto an account for the login service. userName is lastName, a space, then
     * firstName, so "Lee" and "Ann" give "Lee Ann", and a null part becomes the text null. Shop
     * fields are fixed values. Stored cookies are copied only when the login id equals the session
     * service's email.
     */
    private Account buildAccount(LoginInfo loginInfo) {
        Account account = new Account();
        account.avatarUrl = loginInfo.portraitUrl;
        account.refreshToken = loginInfo.refreshToken;
        account.sid = loginInfo.accessToken;
        account.userName = loginInfo.lastName + " " + loginInfo.firstName;
        account.userId = loginInfo.memberSeq + "";
        account.shopName = "";
        account.shopId = 1L;
        account.shorCode = "shop code";
        account.isMaster = 0;
        account.sellerId = "";
        account.showNick = account.userName;
        account.aliId = loginInfo.aliId;
        account.masterId = loginInfo.adminSeq;
        ISessionService sessionService = ServiceRouter.instance().getService(ISessionService.class);
        if (sessionService != null && StringUtils.isNotEmpty(loginInfo.loginId) && loginInfo.loginId.equals(sessionService.getEmail())) {
            account.module = sessionService.getCookies();
        }
        return account;
    }

    /**
     * Sends one device and locale snapshot to the server, tagged with the lifecycle ("login" or
     * "logout"); the listener is null, so the response is not handled. loginId comes from the
     * stored login info, so it must be sent before that info is cleared.
     */
    private void reportDeviceTrace(String lifecycle) {
        Context c = AppRuntimeUtils.getContext();
        Map<String, String> param = new HashMap<>();
        param.put("acceptPushMessage", "Y");
        param.put("carrier", DeviceUtil.getCarrier(c));
        param.put("clientName", DeviceUtil.getClientName(c));
        param.put("clientVersion", DeviceUtil.getClientVersion(c));
        param.put("country", CountryConfig.getCountryCode());
        param.put("deviceMode", DeviceUtil.getDeviceMode());
        param.put("dpi", DeviceUtil.getDpi(c));
        param.put("language", DeviceUtil.getLanguage());
        param.put("lifecycle", lifecycle);
        param.put("loginId", getLoginId());
        param.put("osName", "Android");
        param.put("osVersion", Build.VERSION.SDK);
        param.put("phoneNumber", "");
        param.put("romName", "");
        param.put("screenHeight", "" + c.getResources().getDisplayMetrics().heightPixels);
        param.put("screenWidth", "" + c.getResources().getDisplayMetrics().widthPixels);
        param.put("shareAddressList", "N");
        param.put("sharePosition", "Y");
        param.put("timezone", DeviceUtil.getTimezone());
        // Combines app language and country code, for example "en" and "MY" give "en_MY".
        param.put("appLanguage", LanguageUtil.getCurrentLocale().getLanguage() + "_" + CountryConfig.getCountryCode());
        NetUtil.request("mtop.aliexpress.member.device.trace", param, null);
    }

    /**
     * Runs the action inline when already on the main thread, so it has finished before this
     * returns; otherwise it is posted to the main thread and runs later.
     */
    private void runOnMainThread(@NonNull Runnable action) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppRuntimeUtils.runOnMain(action);
        } else {
            action.run();
        }
    }

    /**
     * Maps the SDK's head picture link to the portrait URL in a private preferences file; commit
     * writes synchronously, and nothing is written if either value is empty.
     */
    private void resetLoginStatusAvatar(LoginInfo loginInfo) {
        Context c = AppRuntimeUtils.getContext();
        SharedPreferences sp = c.getSharedPreferences("user-avatars", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = sp.edit();
        String userHeader = Login.getHeadPicLink();
        if (!TextUtils.isEmpty(userHeader) && !TextUtils.isEmpty(loginInfo.portraitUrl)) {
            edt.putString(userHeader, loginInfo.portraitUrl);
            edt.commit();
        }
    }

    /**
     * Every change of the flag is logged with its old and new value, which traces overlapping
     * login attempts.
     */
    private void setLoginInProgress(boolean ing) {
        logInfo("setIsLoginIng, " + loginInProgress + " -> " + ing);
        loginInProgress = ing;
    }

    /**
     * Clear-task plus new-task replaces the whole back stack with the launcher. Reregisters the
     * config listener afterwards.
     */
    private void navigateToLauncher() {
        ServiceRouter.instance()
            .build("/launcher/main")
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .navigation(AppRuntimeUtils.getContext());
        registerConfigListener();
    }

    /**
     * New-task is required because the activity is started from a context obtained from the app
     * runtime, not from an activity. The autoLogin extra carries the requested mode to the screen.
     */
    private void startLoginActivity(boolean autoLogin) {
        Intent loginIntent = new Intent(AppRuntimeUtils.getContext(), NewAELoginActivity.class);
        loginIntent.putExtra("autoLogin", autoLogin);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppRuntimeUtils.getContext().startActivity(loginIntent);
    }

    /**
     * Returns false, leaving stored info untouched, when there is no stored login info, the access
     * token is empty or the timeout is not positive. Otherwise it updates the stored object in
     * place and moves the SDK session expiry to the same time. A missing refreshToken is stored as
     * an empty string.
     */
    private boolean updateAutoLoginInfo(@NonNull JSONObject dataJson) {
        String accessToken = dataJson.optString("accessToken");
        String refreshToken = dataJson.optString("refreshToken");
        long timeout = dataJson.optLong("accessTokenTimeOut");

        LoginInfo loginInfo = LoginInfoManager.getInstance().getLoginInfo();
        if (loginInfo == null || TextUtils.isEmpty(accessToken) || timeout <= 0L) {
            return false;
        }

        logInfo("updateAutoLoginInfo, accessTokenTimeOut:" + timeout);

        // Timeout is in seconds, so now is converted from milliseconds to seconds before the
        // expiry is computed.
        long now = TimeUtils.getCurrentTime() / 1000L;
        long expires = computeExpireTime(now + timeout, now);
        loginInfo.accessToken = accessToken;
        loginInfo.refreshToken = refreshToken;
        loginInfo.accessTokenTimeOut = timeout;
        loginInfo.accessTokenExpiredTime = expires;
        if (Login.session != null) {
            Login.session.setSessionExpiredTime(expires);
        }
        return true;
    }

    /**
     * Blocks the calling thread until init has run; if init already finished it returns at once.
     * An interrupted wait is logged and the method returns.
     */
    private void waitForInit() {
        synchronized (initLock) {
            if (!initialized) {
                try {
                    logInfo("waitInit, " + Thread.currentThread().getName() + ", " + LoginTraceUtil.stackTrace(8));
                    initLock.wait();
                } catch (Exception e) {
                    LogUtil.error(TAG, e);
                }
            }
        }
    }

    /**
     * Public entry to the same log tag used by the private logger, so anonymous listeners share
     * one log stream.
     */
    public static void log(String msg) {
        logInfo(msg);
    }

    /**
     * The dispatch methods each forward to the matching private handler on the given instance;
     * listeners and the receiver call them with LoginSdkImpl.this.
     */
    public static void dispatchLoginSuccess(LoginSdkImpl that) {
        that.handleLoginSuccessCallback();
    }

    public static void dispatchLoginCancel(LoginSdkImpl that) {
        that.handleLoginCancel();
    }

    public static void dispatchLogout(LoginSdkImpl that) {
        that.handleLogout();
    }

    public static boolean dispatchUpdateAutoLoginInfo(LoginSdkImpl that, JSONObject dataJson) {
        return that.updateAutoLoginInfo(dataJson);
    }

    public static void dispatchRunOnMainThread(LoginSdkImpl that, Runnable action) {
        that.runOnMainThread(action);
    }

    public static String getTag() {
        return TAG;
    }

    public static void dispatchHandleCookie(LoginSdkImpl that, String arg) {
        that.handleCookie(arg);
    }

    /**
     * Rebases an expiry from the time source used for now onto the device clock that
     * isAccessTokenValid reads. Example: now 1000, timeout 7200 gives expires 8200; if the device
     * reads 1300 the result is 8500. If the device clock is not ahead, expires is returned
     * unchanged; a non-positive expiry becomes device time plus one day.
     */
    private static long computeExpireTime(long expires, long now) {
        long current = System.currentTimeMillis() / 1000L;
        if (current <= now) {
            return expires;
        } else if (expires > 0) {
            return expires + (current - now);
        } else {
            return current + 24*3600L;
        }
    }

    /**
     * Auto login: needs stored login info with a refresh token, otherwise it tracks the failure
     * and returns without sending a request.
     */
    private void autoLoginByRefreshToken() {
        LoginTrackUtil.trackStart(Login.getUserId(), "");
        LoginInfo loginInfo = LoginInfoManager.getInstance().getLoginInfo();
        if (loginInfo == null || loginInfo.refreshToken == null) {
            LoginTrackUtil.trackFail(Login.getUserId(), "login info error");
            logInfo("autoLoginByRefreshToken, login fail cause by invalid loginfo");
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("refreshToken", loginInfo.refreshToken);
        // The key is sent as memberSep; the value is the stored member sequence as text.
        param.put("memberSep", String.valueOf(loginInfo.memberSeq));
        param.put("deviceId", UTDevice.getUtdid(AppRuntimeUtils.getContext()));
        param.put("_lang", LanguageUtil.getCurrentLocale().getLanguage());
        param.put("appkey", EnvConfig.getEnvProperties().getAppKey());
        // Outcome handlers are moved to the main thread because they save state, start activities
        // and notify callers.
        NetUtil.request(ACCESS_TOKEN_API, param, new DegradeMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                log("autoLoginByRefreshToken, error retCode: " + retCode + ", retMsg:" + retMsg);
                dispatchRunOnMainThread(LoginSdkImpl.this, () -> handleLoginFailed());
                LoginTrackUtil.trackFail(Login.getUserId(), "response error " + retMsg);
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                log("autoLoginByRefreshToken, success");
                boolean success = false;
                // Success requires non-null data that updateAutoLoginInfo accepts and login info
                // still present afterwards; any other outcome is treated as a failure.
                if (dataJson != null && dispatchUpdateAutoLoginInfo(LoginSdkImpl.this, dataJson)) {
                    log("autoLoginByRefreshToken, update login info success");
                    LoginInfo loginInfo = LoginInfoManager.getInstance().getLoginInfo();
                    if (loginInfo != null) {
                        success = true;
                        LoginTrackUtil.trackSuccess(Login.getUserId(), "");
                        dispatchRunOnMainThread(LoginSdkImpl.this, () -> handleLoginSuccess(loginInfo));
                    }
                }
                if (!success) {
                    dispatchRunOnMainThread(LoginSdkImpl.this, () -> handleLoginFailed());
                    LoginTrackUtil.trackFail(Login.getUserId(), "data error " + dataJson);
                }
            }
        });
    }

    /**
     * Valid only when a non-empty token exists and the device time in seconds is strictly before
     * the stored expiry; missing info counts as invalid.
     */
    private static boolean isAccessTokenValid() {
        LoginInfo info = LoginInfoManager.getInstance().getLoginInfo();
        long current = System.currentTimeMillis() / 1000L;
        return info != null && !TextUtils.isEmpty(info.accessToken) && current < info.accessTokenExpiredTime;
    }

    /**
     * Wipes stored login info, all cookie stores and the SDK session, then logs out the login
     * module. Everything is inside one try, so an exception in one step skips the steps after it
     * and is only logged.
     */
    public static void clearLoginState() {
        try {
            logInfo("clearLoginInfoWhenAutoLoginFailedAndLoginPageStart");
            LoginInfoManager.getInstance().clear();
            LZCookieManager.clearAllCookies();
            CookieUtil.clearAll();
            if (Login.session != null) {
                Login.session.clearAutoLoginInfo();
                Login.session.clearSessionInfo();
            }
            LoginModule.getInstance().logout();
            UserConfigManager.getInstance().removeUserData(LoginModule.getInstance().getUserId());
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
    }

    /**
     * Hands the login to the SDK's own controller; results come back through the broadcast
     * receiver.
     */
    private void loginNormally() {
        UserTrackAdapter.sendUT("LoginAPI_Login");
        logInfo("doSdkLogin, normal login");
        LoginController.getInstance().autoLogin(true,null);
    }

    /**
     * The auto flag is stored before the in-progress check, so a request made while a flow is
     * running still changes how that flow's success is handled. Cookies are cleared before any new
     * attempt.
     */
    private void doSdkLogin(boolean autoLogin) {
        autoLoginRequested = autoLogin;
        if (isLoginInProgress()) {
            return;
        }
        logInfo("doSdkLogin, mIsLoginIng: " + isLoginInProgress() + ", " + LoginTraceUtil.stackTrace(5));
        CookieUtil.clearAll();
        setLoginInProgress(true);

        // Auto login goes to the refresh-token request; a manual login opens the in-app screen
        // under the new flow or the SDK's flow under the old one.
        if (autoLoginRequested) {
            autoLoginByRefreshToken();
        } else {
            SessionUtil.track("login", "doLogin");
            if (useNewLogin) {
                startLoginActivity(autoLogin);
            } else {
                loginNormally();
            }
        }
    }

    /**
     * Finishes every tracked activity whose simple class name does not contain the given name.
     */
    public static void exitOtherActivities(String keepNotExitActivityName) {
        // The match is a case-insensitive substring test, so "UserLoginActivity" also keeps
        // "NewUserLoginActivity". An empty or null list does nothing.
        List<Activity> activities = AppRuntimeUtils.getActivityTracker().getActivityTasks();
        if (activities != null && activities.size() > 0) {
            for (int i = 0; i < activities.size(); i++) {
                Activity activity = activities.get(i);
                String className = activity.getClass().getSimpleName();
                if (className.toLowerCase().contains(keepNotExitActivityName.toLowerCase())) {
                    continue;
                } else {
                    activity.finish();
                    logInfo("exitOtherActivity, finish " + activity.getClass().getName());
                }
            }
        }
    }

    public static LoginSdkImpl getInstance() {
        return SingletonHolder.getInstance();
    }

    private LoginSdkImpl() { }

    /**
     * The instance is built when this holder class is first initialized, which the JVM does once,
     * on first use of getInstance.
     */
    public static class SingletonHolder {
        private static LoginSdkImpl instance = new LoginSdkImpl();

        private SingletonHolder() { }

        public static LoginSdkImpl getInstance() {
            return instance;
        }
    }

    /**
     * The channel is read once from manifest metadata when this class is first used and cached for
     * later calls.
     */
    public static final class AppInfo {

        private static final String channel = readChannel(AppRuntimeUtils.getContext());

        public static String getChannel() {
            return channel;
        }

        public static String readChannel(Context context) {
            // Stays "play" when there is no metadata or the lookup throws; when metadata exists
            // but has no CHANNEL key, Bundle.getString returns null.
            String channel = "play";
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    Bundle bundle = appInfo.metaData;
                    if (bundle != null) {
                        channel = bundle.getString("CHANNEL");
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return channel;
        }

        /**
         * With channel "play" and version name V, the id is "play@intl-aesellerandroid_android_V".
         * Passed to the SDK in init.
         */
        public static String getAppId() {
            // channel@appCode_platform_versionName
            return channel + "@intl-aesellerandroid_android_" + EnvConfig.getEnvProperties().getVersionName();
        }
    }

    /**
     * Returns the part of the current process name from ":" on, "src/main" for the main process,
     * or an empty string if the process is not found.
     */
    public static String getProcessSuffix() {
        // Example: a process named "pkg:push" gives ":push"; the first colon starts the suffix.
        String suffix = "";
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) AppRuntimeUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                String processName = appProcess.processName;
                if (processName.contains(":")) {
                    suffix = processName.substring(processName.indexOf(":"));
                } else {
                    suffix = "src/main";
                }
                break;
            }
        }
        return suffix;
    }

    /**
     * Daily is checked before pre-online, so a build that reports both gets the development
     * environment.
     */
    private LoginEnvType getLoginEnvType() {
        if (EnvConfig.isDaily()) {
            return LoginEnvType.DEV;
        } else if (EnvConfig.isPreOnline()) {
            return LoginEnvType.PRE;
        } else {
            return LoginEnvType.ONLINE;
        }
    }

    /**
     * Any throwable from the manager is logged; with no info the result is an empty string, though
     * a stored info may still carry a null login id.
     */
    private String getLoginId() {
        LoginInfo info = null;
        try {
            info = LoginInfoManager.getInstance().getLoginInfo();
        } catch (Throwable e) {
            LogUtil.error(TAG, e);
        }
        return (info != null)? info.loginId : "";
    }

    private boolean isNewLoginEnabled() {
        // Defaults to true when the switch has never been stored.
        return SwitchConfigUtil.get(NEW_LOGIN_NAMESPACE, "enable", true);
    }

    private void handleCookie(String cookies) {
        // The cookie string is saved both through the session service, paired with the current
        // access token, and through CookieUtil.
        if (cookies != null && !TextUtils.isEmpty(cookies)) {
            try {
                logInfo("handleCookie, success");
                List<String> cookieList = new ArrayList<>();
                cookieList.add(cookies);
                ISessionService sessionService = ServiceRouter.instance().getService(ISessionService.class);
                if (sessionService != null) {
                    LoginInfo loginInfo = LoginInfoManager.getInstance().getLoginInfo();
                    if (loginInfo != null) {
                        sessionService.saveLoginData(loginInfo.accessToken, cookieList);
                    }
                }
                CookieUtil.saveCookie(cookies);
                LoginTrackUtil.trackCookie(Login.getUserId(), "");
            } catch (Throwable e) {
                logInfo("handleCookie, exception: " + e.getMessage());
                LoginTrackUtil.trackError(Login.getUserId(), "exception " + e.getMessage());
            }
            // Callbacks are notified with 0 after an auto or a manual login. The flag is always
            // cleared here, so the next login starts in manual mode unless it is requested as
            // auto.
            notifyCallbacks(0);
            autoLoginRequested = false;
        } else {
            // An empty or null cookie string ends the flow as a failure, code 1, without resetting
            // the auto flag.
            logInfo("handleCookie, error: " + cookies);
            notifyCallbacks(1);
            LoginTrackUtil.trackError(Login.getUserId(), "data error " + cookies);
        }
    }

    /**
     * The login module logout and user-data removal happen before the null check, so they run even
     * when no login info is stored.
     */
    private void doSdkLogout() {
        LoginModule.getInstance().logout();
        UserConfigManager.getInstance().removeUserData(LoginModule.getInstance().getUserId());
        LoginInfo loginInfo = LoginInfoManager.getInstance().getLoginInfo();
        if (loginInfo == null) {
            logInfo("doSdkLogout, login info is null");
            return;
        }
        logInfo("doSdkLogout");
        // Reported before the stored info is cleared, since the trace reads the login id from it.
        reportDeviceTrace("logout");
        Mtop.instance("INNER", AppRuntimeUtils.getContext()).z(loginInfo.sid, loginInfo.memberSeq + "");
        LoginInfoManager.getInstance().clear();
        // Under the new flow, logout immediately starts a manual login, which opens the login
        // screen; otherwise the SDK performs its own logout.
        if (useNewLogin) {
            doSdkLogin(false);
        } else {
            Login.logout(AppRuntimeUtils.getContext());
        }
        // Removes every notification this app has posted, so none from the old account remain.
        NotificationManager mgr = (NotificationManager)AppRuntimeUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (mgr != null) {
            mgr.cancelAll();
        }
        LZCookieManager.clearAllCookies();
        CookieUtil.clearAll();
    }

    /**
     * The callback is queued before the flow check, so a call made during a running login is
     * answered when that login ends.
     */
    public void login(LoginSdkCallback callback) {
        waitForInit();
        logInfo("login, islogining: " + isLoginInProgress() + ", " + LoginTraceUtil.stackTrace(5));
        if (callback != null) {
            callbacks.add(callback);
        }
        doSdkLogin(false);
    }

    public void logout() {
        waitForInit();
        logInfo("logout, " + LoginTraceUtil.stackTrace(5));
        doSdkLogout();
    }

    /**
     * Notifies callers with 1 and tracks the failure. With the old flow and a network connection
     * it also logs out fully, which clears login info and cookies.
     */
    public void handleLoginFailed() {
        setLoginInProgress(false);
        logInfo("onLoginFailed");
        notifyCallbacks(1);
        HashMap<String, String> param = new HashMap<>();
        param.put("isNewLogin", "" + isUsingNewLogin());
        SessionUtil.track("login", "loginFailed", param);
        if (NetworkUtil.isNetworkAvailable(AppRuntimeUtils.getContext()) && !useNewLogin) {
            logout();
        }
    }

    /**
     * Saves the info and clears the in-progress flag first, so the routed login service and later
     * checks see the new login. The login service is only told when a login id is present.
     */
    public void handleLoginSuccess(@NonNull LoginInfo loginInfo) {
        logInfo("onLoginSuccess");
        LoginInfoManager.getInstance().save(loginInfo);
        setLoginInProgress(false);
        Account account = buildAccount(loginInfo);
        if (loginInfo.loginId != null) {
            ILoginService loginService = ServiceRouter.instance().getService(ILoginService.class);
            loginService.dispatchLoginSuccess(loginInfo.loginId, account);
        }

        resetLoginStatusAvatar(loginInfo);
        reportDeviceTrace("login");
        // Callbacks are not notified here. They fire about one second later, once the
        // preload-cookie response reaches handleCookie.
        scheduleLoadCookie();
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", "" + loginInfo.memberSeq);
        param.put("isNewLogin", "" + isUsingNewLogin());
        SessionUtil.track("login", "loginSuccess", param);
        // After an auto login the user stays on the current screen; a manual login restarts the
        // task at the launcher.
        if (!autoLoginRequested) {
            navigateToLauncher();
        }
    }

    /**
     * Only clears the in-progress flag; queued callbacks are not notified.
     */
    public void resetLoginStatus() {
        waitForInit();
        logInfo("isSessionValid, reset login status");
        setLoginInProgress(false);
    }

    /**
     * The fetched value is discarded; the listener then receives updates for the login group only.
     */
    public void registerConfigListener() {
        OrangeConfig.getInstance().getConfig(LOGIN_CONFIG_GROUP, "enable_v2", "false");
        OrangeConfig.getInstance().registerListener(new String[]{LOGIN_CONFIG_GROUP}, configListener, true);
    }

    /**
     * Same as login but requests the refresh-token flow; the callback gets 0 after cookies load, 1
     * on failure.
     */
    public void autoLogin(LoginSdkCallback callback) {
        waitForInit();
        logInfo("autologin, islogining: " + isLoginInProgress() + ", " + LoginTraceUtil.stackTrace(5));
        if (callback != null) {
            callbacks.add(callback);
        }
        doSdkLogin(true);
    }

    /**
     * Runs once per instance; a later call returns early. All setup happens under the init lock,
     * so callers blocked in waitForInit wake only after the receiver is registered and the state
     * is ready.
     */
    public void init() {
        synchronized (initLock) {
            if (initialized) {
                logInfo("init, already inited " + Thread.currentThread().getName());
                return;
            }

            logInfo("init, start " + Thread.currentThread().getName());
            Context c = AppRuntimeUtils.getContext();
            // Read once here, so the flow stays fixed for this instance even if the switch changes
            // later.
            useNewLogin = isNewLoginEnabled();
            Log.d(TAG, "init: useNewLogin = " + useNewLogin);
            DefaultTaobaoAppProvider provider = new DefaultTaobaoAppProvider() {
                @Override
                public Locale getCurrentLanguage() {
                    return LanguageUtil.getCurrentLocale();
                }

                @Override
                public boolean hideSslErrorPostiveBtn() {
                    return true;
                }

                @Override
                public boolean supportMobileLogin() {
                    // do not use numberAuth
                    return false;
                }
            };
            LoginEnvType envType = getLoginEnvType();
            String appKey = EnvConfig.getEnvProperties().getAppKey();
            String versionName = EnvConfig.getEnvProperties().getVersionName();
            provider.setAppkey(appKey);
            provider.setAppName("Example Merchant Console");
            provider.setIsTaobaoApp(false);
            provider.setSite(13);
            // The environment type follows the build: development, pre-release or online.
            Login.init(c, AppInfo.getAppId(), versionName, envType, provider);

            LoginApprearanceExtensions extensions = new LoginApprearanceExtensions();
            Class fullyCustomizeLoginFragment = null;
            try {
                // Loaded by name at runtime; if the class is absent the error is printed and null
                // is passed as the custom fragment.
                fullyCustomizeLoginFragment = Class.forName("com.alibaba.aliexpress.seller.view.CustomLoginFragment");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            extensions.setFullyCustomizeLoginFragment(fullyCustomizeLoginFragment);
            AliUserLogin.setLoginAppreanceExtions(extensions);

            // From here on the SDK's broadcasts reach loginReceiver, so login results can arrive.
            LoginBroadcastHelper.registerLoginReceiver(c, loginReceiver);
            setLoginInProgress(false);
            // Only when no country is stored: defaults to "CHINA" and sets the label from the
            // device locale's language, or from a string resource when no locale is available.
            if (TextUtils.isEmpty(CountryConfig.getCountry())) {
                CountryConfig.setCountry("CHINA");
                Locale language = AppRuntimeUtils.getContext().getResources().getConfiguration().locale;
                if (language != null) {
                    CountryConfig.setCountryLabel(CountryConfig.countryFromLanguage(language.getLanguage()));
                } else {
                    CountryConfig.setCountryLabel(AppRuntimeUtils.getContext().getResources().getString(R.string.lazada_login_english));
                }
            }

            logInfo("init, end");
            // Set before notifyAll so woken waiters see initialized as true.
            initialized = true;
            initLock.notifyAll();
        }
    }

    /**
     * Waits for init, so callers never read the flag before init has reset it.
     */
    public boolean isLoginInProgress() {
        waitForInit();
        return loginInProgress;
    }

    /**
     * New flow: both a valid stored session and an unexpired access token are needed. Old flow:
     * the SDK's session check is tried first, and an unexpired stored token is accepted when that
     * fails. Before init, useNewLogin is still false, so the old path runs and waits for init.
     */
    public boolean isSessionValid() {
        if (useNewLogin) {
            return LoginInfoManager.getInstance().hasValidSession() && isAccessTokenValid();
        } else {
            waitForInit();
            if (Login.checkSessionValid()) {
                return true;
            }
            logInfo("isSessionValid, session invalid");
            if (isAccessTokenValid()) {
                return true;
            } else {
                logInfo("isSessionValid, token expired");
                return false;
            }
        }
    }
}
