package com.alibaba.icbu.app.aliexpress.seller.config;

import com.taobao.message.kit.util.Env;

/** The app's state that its pages share while it runs. */
public class AppConfig {
    /**
     * When the user was last active; the security password page sets it to Long.MAX_VALUE once
     * the password is entered, so that the lock does not come back.
     */
    public static long lastActiveTime;

    /** A debug build, as the message SDK's environment tells it. */
    public static boolean isDebug() {
        return Env.isDebug();
    }
}
