package com.alibaba.icbu.app.aliexpress.seller.util;

import android.app.Activity;

import com.bralelix.seller.user.service.IUserService;
import com.bralelix.seller.user.service.utils.LoginParams;
import com.bralelix.seller.user.service.utils.LogoutType;

import launch.BaseService;

/** Sends the user back to sign in: the account is signed out, the login page opens and this page closes. */
public class BackKeyHandler {
    public static void relogin(Activity activity) {
        IUserService userService = BaseService.getServiceInstance(IUserService.class);
        if (userService != null) {
            userService.logout(LogoutType.USER_BEHAVIOR, null);
            userService.showLoginPage(new LoginParams.LoginParamsBuilder().build(), activity, null);
        }
        activity.finish();
    }
}
