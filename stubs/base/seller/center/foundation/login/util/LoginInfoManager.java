/*
 * Stand-in for the seller-center framework's sign-in record (the maker's framework, not served):
 * the signed-in member's LoginInfo, kept as JSON in the app's preferences; a session is valid
 * while its access token hasn't expired.
 */
package base.seller.center.foundation.login.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.alilogin.pojo.LoginInfo;

import app.runtime.global.AppGlobals;

public class LoginInfoManager {
    private static final LoginInfoManager INSTANCE = new LoginInfoManager();

    public static LoginInfoManager getInstance() {
        return INSTANCE;
    }

    /** The sign-in's extra JSON read as a LoginInfo, with the session id given; null when it can't be read. */
    public static LoginInfo parse(String extJson, String sid) {
        try {
            LoginInfo info = JSON.parseObject(extJson, LoginInfo.class);
            if (info != null) {
                info.sid = sid;
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    private SharedPreferences preferences() {
        return AppGlobals.getContext().getSharedPreferences("login_info", Context.MODE_PRIVATE);
    }

    public LoginInfo getLoginInfo() {
        String text = preferences().getString("info", null);
        return TextUtils.isEmpty(text) ? null : JSON.parseObject(text, LoginInfo.class);
    }

    public void save(LoginInfo info) {
        preferences().edit().putString("info", JSON.toJSONString(info)).apply();
    }

    public void clear() {
        preferences().edit().remove("info").apply();
    }

    public boolean hasValidSession() {
        LoginInfo info = getLoginInfo();
        return info != null && !TextUtils.isEmpty(info.accessToken)
                && info.accessTokenExpiredTime > System.currentTimeMillis() / 1000L;
    }
}
