/*
 * Stand-in for the sign-in SDK's navigator (a sign-in service, not rebuilt). Its own login and
 * register pages are not rebuilt: the default sends the user to the app's login page.
 */
package com.ali.user.mobile.service;

import android.content.Context;

import com.ali.user.mobile.login.LoginBehavior;
import com.ali.user.mobile.model.RegistParam;
import com.bralelix.seller.user.service.IUserService;
import com.bralelix.seller.user.service.utils.LoginParams;

import launch.BaseService;

public interface NavigatorService {
    void navToLoginPage(Context context, String loginParam, LoginBehavior behavior);

    void openRegisterPage(Context context, RegistParam param);

    class Default implements NavigatorService {
        @Override
        public void navToLoginPage(Context context, String loginParam, LoginBehavior behavior) {
            showLoginPage(context);
        }

        @Override
        public void openRegisterPage(Context context, RegistParam param) {
            showLoginPage(context);
        }

        private static void showLoginPage(Context context) {
            IUserService userService = BaseService.getServiceInstance(IUserService.class);
            if (userService != null) {
                userService.showLoginPage(new LoginParams.LoginParamsBuilder().build(), context, null);
            }
        }
    }
}
