package com.alibaba.icbu.app.aliexpress.seller.util;

import android.app.Activity;
import android.text.format.DateFormat;

import com.bralelix.seller.user.service.IUserService;
import com.bralelix.seller.user.service.utils.LoginParams;
import com.bralelix.seller.user.service.utils.LogoutType;

import launch.BaseService;

/**
 * Sends the user back to sign in: the account is signed out, the login page opens and this page
 * closes. Also the older pages' message times, as they are shown, and their check for Chinese text.
 */
public class BackKeyHandler {
    /** A message's time as the pages show it (yyyy-MM-dd HH:mm), empty for none (0 or less). */
    public static String formatTime(long time) {
        return time <= 0 ? "" : DateFormat.format("yyyy-MM-dd HH:mm", time).toString();
    }

    /** Whether the text holds a Chinese (CJK) character. */
    public static boolean containsChinese(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }

    public static void relogin(Activity activity) {
        IUserService userService = BaseService.getServiceInstance(IUserService.class);
        if (userService != null) {
            userService.logout(LogoutType.USER_BEHAVIOR, null);
            userService.showLoginPage(new LoginParams.LoginParamsBuilder().build(), activity, null);
        }
        activity.finish();
    }
}
