/*
 * Stand-in for the sign-in SDK's session manager (a sign-in service, not rebuilt): no account
 * signs in through the SDK, so its session is never valid and holds no user; its debug logging is
 * off.
 */
package com.taobao.login4android.session;

import android.content.Context;

public class SessionManager implements ISession {
    private static final SessionManager INSTANCE = new SessionManager();

    /** Whether clearing the cookies also drops the web view's session cookies. */
    public static boolean isNeedCleanSessionCookie = false;

    public static SessionManager getInstance(Context context) {
        return INSTANCE;
    }

    public static boolean isDebug() {
        return false;
    }

    @Override
    public boolean checkSessionValid() {
        return false;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public void clearSessionInfo() {
    }

    @Override
    public void clearAutoLoginInfo() {
    }

    @Override
    public void recoverCookie() {
    }

    /** The session holds no account, so there is no expiry to keep. */
    @Override
    public void setSessionExpiredTime(long expiredTime) {
    }
}
