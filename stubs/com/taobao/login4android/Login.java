/*
 * Stand-in for the sign-in SDK's entry (a sign-in service, not rebuilt): its session is the
 * session manager's, which holds no account (no session id, extra data or picture); there is no
 * device token. Its set-up hands the app's provider to DataProviderFactory; logout is
 * LoginController's.
 */
package com.taobao.login4android;

import android.content.Context;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.login.LoginController;
import com.taobao.login4android.session.ISession;
import com.taobao.login4android.session.SessionManager;

public class Login {
    public static ISession session = SessionManager.getInstance(null);

    public static String getUserId() {
        return session.getUserId();
    }

    public static void init(Context context, String appId, String version, LoginEnvType envType, DefaultTaobaoAppProvider provider) {
        DataProviderFactory.setDataProvider(context, provider);
    }

    public static boolean checkSessionValid() {
        return session.checkSessionValid();
    }

    public static String getSid() {
        return null;
    }

    public static String getExtJson() {
        return null;
    }

    public static String getHeadPicLink() {
        return null;
    }

    public static void logout(Context context) {
        LoginController.getInstance().logout();
    }

    public static String getDeviceTokenKey(String userId) {
        return null;
    }
}
