package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.LoginProvider;

/**
 * The account state that the message SDK asks about, by the account's identifier: through the
 * app's login provider; with none set, no account is signed in.
 */
public class Login {

    private Login() {
    }

    public static boolean isLogin(String identifier) {
        LoginProvider provider = ConfigManager.getInstance().getLoginAdapter();
        return provider != null && provider.isLogin(identifier);
    }

    public static String getUserId(String identifier) {
        LoginProvider provider = ConfigManager.getInstance().getLoginAdapter();
        return provider != null ? provider.getUserId(identifier) : null;
    }

    public static boolean isCurrentUser(String identifier) {
        LoginProvider provider = ConfigManager.getInstance().getLoginAdapter();
        return provider != null && provider.isCurrentUser(identifier);
    }
}
