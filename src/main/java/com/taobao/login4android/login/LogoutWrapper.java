/*
 * Logs the user out. It sends the logout request through LogoutBusiness, optionally wipes all
 * saved sessions, then clears the in-memory session and broadcasts NOTIFY_LOGOUT. The static
 * isNotifyLogout flag is reset at the start of each synchronized logout call, and logoutClean uses
 * it so that clearing and broadcasting happen once per call. The data provider's
 * isRemoveSessionWhenLogout decides whether saved sessions are deleted whole or only lose their
 * auto-login tokens.
 */
package com.taobao.login4android.login;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.login.history.LoginHistoryManager;
import com.ali.user.mobile.logout.LogoutBusiness;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.login4android.log.LoginTLogAdapter;
import com.taobao.login4android.utils.EventTracer;

public class LogoutWrapper {

    public static final String TAG = "login.logoutWrapper";

    private static boolean isNotifyLogout = false;


    public static synchronized void logout(int eType, String eSite, String token, String logoutResult, boolean clearAll) {
        // The flag is reset first so that this call's cleanup runs even if an earlier logout
        // already set it.
        isNotifyLogout = false;

        LogoutBusiness logoutTask = new LogoutBusiness();
        logoutTask.logout(eType, eSite, token, logoutResult);
        if (clearAll) {
            LogoutWrapper.emptySessionList();
        }
        // Local cleanup runs after the logout request is issued and any history wipe is done.
        LogoutWrapper.logoutClean(logoutResult);
    }

    private static void logoutClean(String logoutResult) {
        //如果已经发了广播了,不需要再次发送
        if (!isNotifyLogout) {
            clearLoginInfo(logoutResult);
            isNotifyLogout = true;
        }
    }

    /**
     * Public and called outside logout too, in which case isNotifyLogout is not consulted.
     * errorCode is passed to the history manager as the removal reason.
     */
    public static void clearLoginInfo(String errorCode) {
        LoginTLogAdapter.d(TAG, "clearLoginInfo");
        try {
            // The file removal has its own try, so a failure there still lets the in-memory
            // session and auto-login info be cleared.
            try {
                boolean flag = DataProviderFactory.getDataProvider().isRemoveSessionWhenLogout();
                if (flag) {
                    LoginHistoryManager.getInstance().removeSessionModelFromFile(errorCode);
                } else {
                    LoginHistoryManager.getInstance().removeSessionAutoLoginTokenFromFile(errorCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Login.session.clearSessionInfo();
            Login.session.clearAutoLoginInfo();
            LoginTLogAdapter.e(TAG, "clear sessionInfo in LoginController.clearLoginInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventTracer.appendEventTrace(DataProviderFactory.getApplicationContext(), ", EVENT:USER_LOGOUT");

        // 发送退出登录的广播
        LoginStatus.setLastRefreshCookieTime(0);
        // The last cookie refresh time is reset to 0 before listeners hear of the logout.
        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGOUT);
        LoginTLogAdapter.d(TAG, "logout finish");
    }

    /**
     * Acts on every saved entry, unlike clearLoginInfo, which removes only the current session or
     * its token.
     */
    public static void emptySessionList() {
        boolean flag = DataProviderFactory.getDataProvider().isRemoveSessionWhenLogout();
        if (flag) {
            LoginHistoryManager.getInstance().emptySessionListFromFile();
        } else {
            LoginHistoryManager.getInstance().emptyAllSessionAutoLoginTokenFromFile();
        }
    }
}
