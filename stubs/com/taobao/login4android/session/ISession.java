/*
 * Stand-in for the sign-in SDK's session (a sign-in service, not rebuilt).
 */
package com.taobao.login4android.session;

public interface ISession {
    boolean checkSessionValid();

    String getUserId();

    void clearSessionInfo();

    void clearAutoLoginInfo();

    void recoverCookie();

    void setSessionExpiredTime(long expiredTime);
}
