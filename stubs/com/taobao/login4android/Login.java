/*
 * Stand-in for the sign-in SDK's entry (a sign-in service, not rebuilt): its session is the
 * session manager's, which holds no account; there is no device token.
 */
package com.taobao.login4android;

import com.taobao.login4android.session.ISession;
import com.taobao.login4android.session.SessionManager;

public class Login {
    public static ISession session = SessionManager.getInstance(null);

    public static String getUserId() {
        return session.getUserId();
    }

    public static String getDeviceTokenKey(String userId) {
        return null;
    }
}
