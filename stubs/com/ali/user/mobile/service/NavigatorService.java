/*
 * Stand-in for the sign-in SDK's navigator (a sign-in service, not rebuilt). Its own login and
 * register pages are not rebuilt: the default sends the user to the app's login page, and opens its web pages on the SDK's web
 * page.
 */
package com.ali.user.mobile.service;

import android.content.Context;

import com.ali.user.mobile.login.LoginBehavior;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.model.UrlParam;
import com.bralelix.seller.user.service.IUserService;
import com.bralelix.seller.user.service.utils.LoginParams;
import com.taobao.login4android.login.LoginController;

import launch.BaseService;

public interface NavigatorService {
    void navToLoginPage(Context context, String loginParam, LoginBehavior behavior);

    void openRegisterPage(Context context, RegistParam param);

    void openWebViewPage(Context context, UrlParam param);

    class Default implements NavigatorService {
        @Override
        public void navToLoginPage(Context context, String loginParam, LoginBehavior behavior) {
            showLoginPage(context);
        }

        @Override
        public void openRegisterPage(Context context, RegistParam param) {
            showLoginPage(context);
        }

        @Override
        public void openWebViewPage(Context context, UrlParam param) {
            LoginController.getInstance().openUrl(context, param);
        }

        private static void showLoginPage(Context context) {
            IUserService userService = BaseService.getServiceInstance(IUserService.class);
            if (userService != null) {
                userService.showLoginPage(new LoginParams.LoginParamsBuilder().build(), context, null);
            }
        }
    }
}
