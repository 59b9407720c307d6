/*
 * Stand-in for the sign-in SDK's login result handler (a sign-in service, not rebuilt): the SDK
 * keeps no session of its own here, so a result only tells the listeners that the sign-in
 * succeeded.
 */
package com.ali.user.mobile.base.helper;

import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.taobao.login4android.broadcast.LoginAction;

import java.util.Map;

public class LoginDataHelper {
    public static void processLoginReturnData(boolean sendBroadcast, LoginReturnData data, Map<String, String> info) {
        if (data == null) {
            throw new IllegalArgumentException("no login data");
        }
        if (sendBroadcast) {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_SUCCESS, false, 0, "", info);
        }
    }
}
