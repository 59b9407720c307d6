/*
 * Stand-in for the sign-in SDK's session manager (a sign-in service, not rebuilt): it holds no
 * session, and its debug logging is off.
 */
package com.taobao.login4android.session;

public class SessionManager {
    public static boolean isDebug() {
        return false;
    }
}
