/*
 * Stand-in for the other app version's sign-in manager (its framework, which no file holds): the
 * signed-in member's LoginInfo, the sign-in record's (LoginInfoManager).
 */
package base.foundation.module.shared.biz.login;

import com.global.seller.center.foundation.alilogin.pojo.LoginInfo;

import base.seller.center.foundation.login.util.LoginInfoManager;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public LoginInfo getLoginInfo() {
        return LoginInfoManager.getInstance().getLoginInfo();
    }
}
