/*
 * Stand-in for the sign-in SDK's login status (a sign-in service, not rebuilt): when its cookies
 * were last refreshed.
 */
package com.taobao.login4android.constants;

public class LoginStatus {
    private static volatile long lastRefreshCookieTime;

    public static void setLastRefreshCookieTime(long time) {
        lastRefreshCookieTime = time;
    }
}
