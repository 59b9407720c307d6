/*
 * Serves as the network layer's remote-login adapter and refreshes the session through an
 * auto-login request using the stored user id and token. Callers of login() queue a listener and
 * bump a shared counter. Only the call that moves the counter up from zero sends the request,
 * which runs off the main thread. handleLoginSuccess and handleLoginFailure drain the queue under
 * its lock and notify every waiter. Success stores module, phone, expiry and sid data, then marks
 * the session valid. Some failures instead mark it invalid and open interactive login from the top
 * activity, at most once per 5000 ms.
 */
package com.global.seller.center.foundation.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import b.c.b.a.d.a_2;
import shared.seller.app.common.middleware.core.runtime.AppRuntimeUtils;
import shared.seller.app.common.middleware.log.LogUtil;
import shared.seller.app.common.middleware.config.store.CountryConfig;
import shared.seller.app.common.middleware.thread.AsyncExecutor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.kit.context.OnRefreshFinishListener;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.taobao.tao.remotebusiness.login.IRemoteLoginAdapter;
import com.taobao.tao.remotebusiness.login.onLoginListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.mtop.util.ErrorConstant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mtop 自动登入
 */
public class MtopLoginImpl implements IRemoteLoginAdapter {

    private static final String AUTO_LOGIN_RATE_KEY = "auto_login_rate";
    private static final String TAG = "MtopLoginImpl";

    /**
     * Listeners waiting for the auto-login in progress. Adding to the queue and bumping the
     * counter happen under this queue's lock, so each waiter is either drained by the current
     * result or starts a new request.
     */
    private final ConcurrentLinkedQueue<onLoginListener> pendingListeners = new ConcurrentLinkedQueue<>();

    /**
     * Set false when login() starts and true after success or reset(). isSessionValid also checks
     * sid expiry.
     */
    private boolean sessionValid = true;

    /**
     * Counts login() calls since the last reset. A value above zero means a request is in flight.
     */
    private AtomicInteger loginCount = new AtomicInteger(0);

    public static final String AUTO_LOGIN_API = "mtop.lazada.lsms.user.autoLogin";

    /**
     * Set after an interactive login opens and cleared 5000 ms later, so repeated failures in that
     * window open no further login screens.
     */
    private boolean retryBlocked = false;

    public static MtopLoginImpl getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: instance is created when getInstance first loads this class, and the JVM makes
     * that class initialization thread-safe.
     */
    public static class InstanceHolder {

        public static MtopLoginImpl instance = new MtopLoginImpl();

        private InstanceHolder() {}
    }

    private MtopLoginImpl() {
        // nothing to do
    }

    /**
     * 更新登录后的一些信息
     * @param data
     */
    private static void applyLoginResponse(JSONObject data) {
        if (data != null) {
            LogUtil.d(TAG, "Login", "onLoginSuccess:");

            // The phone, expiry and sid data are only applied when the payload has a module array.
            // Without it, nothing is stored.
            JSONArray packageList = data.optJSONArray("module");
            List<String> packageArray = new ArrayList<>();
            if (packageList != null) {
                int length = packageList.length();
                for (int i = 0; i < length; i ++) {
                    String packageName = packageList.optString(i);
                    // Empty module entries are dropped before saving.
                    if (!TextUtils.isEmpty(packageName)) {
                        packageArray.add(packageName);
                    }
                }
                // Phone and master flag are updated only when the payload has a phone key.
                if (data.has("phone")) {
                    LoginModule.getInstance().setPhone(data.optString("phone"));
                    LoginModule.getInstance().setMaster(data.optInt("isMaster"));
                }

                LoginModule.getInstance().updateTokenExpireTime(data.optLong("sessionExpireTime"), data.optLong("tokenExpireTime"));
                // If no session service is registered, the sid and module list are not saved.
                ISessionService sessionService = a_2.i().o(ISessionService.class);
                if (sessionService != null) {
                    sessionService.saveLoginData(data.optString("sid"),packageArray);
                }
            }
        }
    }

    private void autoLoginSafely(final OnRefreshFinishListener finishListener) {
        // The network call is sent from a background thread when the caller is on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    autoLogin(finishListener);
                }
            }, "");
        } else {
            autoLogin(finishListener);
        }
    }

    private void autoLogin(final OnRefreshFinishListener finishListener) {
        String userId = LoginModule.getInstance().getUserId();
        String token = LoginModule.getInstance().getToken();
        String lang = CountryConfig.getLanguageCode(CountryConfig.getCurrentLanguage());
        // Missing user id or token fails at once with empty codes, and all queued listeners
        // receive onLoginFail.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            Map<String, String> apiParams = new HashMap<>();
            apiParams.put("u", userId);
            apiParams.put("t", token);
            apiParams.put("lang", lang);
            NetUtil.sendRequest(AUTO_LOGIN_API, apiParams, new DegradeMtopListener() {
                @Override public void onResponseError(String errorCode, String errorMsg, JSONObject errorPayload) {
                    handleLoginFailure(errorCode, errorMsg);
                    AppMonitor.Alarm.commitFail("im", AUTO_LOGIN_RATE_KEY, errorCode, errorMsg);
                }

                @Override public void onResponseSuccess(String api, String errorCode, JSONObject payload) {
                    // 登录成功
                    applyLoginResponse(payload);
                    handleLoginSuccess(null);
                    if (finishListener != null) {
                        // 回调登录成功
                        finishListener.onSuccess();
                    }
                    AppMonitor.Alarm.commitSuccess("im", AUTO_LOGIN_RATE_KEY);
                }
            });
        } else {
            // 登录失败
            handleLoginFailure("","");
        }
    }

    @Override public boolean isLogining() {
        boolean res = loginCount.get() > 0;
        LogUtil.w("MtopLoginImpl", "isLogining: " + res);
        return res;
    }

    @Override public boolean isSessionValid() {
        // Both must hold: the flag is true and LoginModule reports the sid as unexpired.
        boolean res = sessionValid && !LoginModule.getInstance().isSidExpired();
        LogUtil.w("MtopLoginImpl", "isSessionValid: " + res);
        return res;
    }

    /**
     * 登录成功
     */
    public void handleLoginSuccess(Object data) {
        LogUtil.info("MtopLoginImpl", "auto login onResponseSuccess ---" + Thread.currentThread());
        // All queued listeners are drained under the queue lock. The counter is reset under the same
        // lock, so the next login() call starts a new request.
        synchronized (pendingListeners) {
            while (!pendingListeners.isEmpty()) {
                // poll can return null if another thread emptied the queue between isEmpty and
                // poll, so null is skipped.
                onLoginListener listener = pendingListeners.poll();
                if (listener != null) {
                    listener.onLoginSuccess();
                }
            }
            loginCount.set(0);
        }
        // Set after the lock is released and after listeners have run.
        sessionValid = true;
    }

    /**
     * 登录失败
     */
    public void handleLoginFailure(String retCode, String msg) {
        LogUtil.info("MtopLoginImpl", "autologin onRespnseFailure = " + "retCode: " + retCode + " msg:"
                + msg + "  " + Thread.currentThread());
        synchronized (pendingListeners) {
            while (!pendingListeners.isEmpty()) {
                onLoginListener listener = pendingListeners.poll();
                if (listener != null) {
                    listener.onLoginFail();
                }
            }
            // In any other case the counter is left as is. Later login() calls then only queue
            // until handleLoginSuccess or reset() clears it.
            if (ErrorConstant.k(retCode)) {
                loginCount.set(0);
            }
        }
        // When ErrorConstant.k(retCode) holds, only the counter is reset, under the queue lock as
        // above. Otherwise the session is marked invalid on the UI thread and interactive login may
        // open.
        if (!ErrorConstant.k(retCode)) {
            // 回到主线程执行
            AppRuntimeUtils.runOnUiThread(new Runnable() {
                @Override public void run() {
                    sessionValid = false;
                    // For example, with failures at 0 s and 2 s, one login screen opens; a failure
                    // at 6 s opens another.
                    if (retryBlocked) {
                        return;
                    }
                    retryBlocked = true;
                    // 返回当前 Activity
                    Activity activity = AppRuntimeUtils.getActivityTracker().getTopActivity();
                    // Interactive login opens only when a top activity exists and is not
                    // finishing, though retryBlocked is set either way.
                    if (activity != null && !activity.isFinishing()) {
                        // 登录
                        ILoginService loginService = a_2.i().o(ILoginService.class);
                        if (loginService != null) {
                            loginService.login(null);
                        }
                    }
                }
            });
            AppRuntimeUtils.runOnUiThreadDelayed(new Runnable() {
                @Override public void run() {
                    retryBlocked = false;
                }
            }, 5000L);
        }
    }

    @Override public void login(onLoginListener listener, boolean bindAccount) {
        LogUtil.trace("MtopLoginImpl", "login: ");
        // The session stays marked invalid until a success or reset().
        sessionValid = false;
        boolean first;
        synchronized (pendingListeners) {
            pendingListeners.add(listener);
            // For example, three calls move the counter 0→1, 1→2 and 2→3. Only the first sends a
            // request, and a success notifies all three and resets it to 0.
            first = loginCount.getAndIncrement() == 0;
        }
        if (first) {
            autoLoginSafely(null);
        }
    }

    @Override
    public void setSessionInvalid(Bundle bundle) {
        // Only logs; no state changes here.
        Log.d(TAG, "setSessionInvalid: ");
    }

    @Override
    public b.o.r.b.f.a_2 getLoginContext() {
        LogUtil.trace("MtopLoginImpl", "getLoginContext: ");
        b.o.r.b.f.a_2 loginContext = new b.o.r.b.f.a_2();
        // Fields b, c and a of the new object receive the user id, user name and session id from
        // LoginModule.
        loginContext.b = LoginModule.getInstance().getUserId();
        loginContext.c = LoginModule.getInstance().getUserName();
        loginContext.a = LoginModule.getInstance().getSessionId();
        return loginContext;
    }

    public void reset() {
        sessionValid = true;
        // Drops queued listeners without calling them back, then restores all flags and the
        // counter to their start values.
        pendingListeners.clear();
        retryBlocked = false;
        loginCount.set(0);
    }
}
