/*
 * Stand-in for the sign-in SDK's login status (a sign-in service, not rebuilt): when its cookies
 * were last refreshed, and whether a sign-in switches accounts.
 */
package com.taobao.login4android.constants;

public class LoginStatus {
    private static volatile long lastRefreshCookieTime;

    private static volatile boolean fromChangeAccount;

    public static boolean isFromChangeAccount() {
        return fromChangeAccount;
    }

    public static void setLastRefreshCookieTime(long time) {
        lastRefreshCookieTime = time;
    }
}
