package com.alibaba.icbu.app.aliexpress.seller.config;

import com.alibaba.icbu.app.aliexpress.seller.activity.NetworkChangedListenerActivity;
import com.taobao.message.kit.util.Env;

import appcontext.AppContextHolder;

/** The app's state that its pages share while it runs. */
public class AppConfig {
    /**
     * When the user was last active; the security password page sets it to Long.MAX_VALUE once
     * the password is entered, so that the lock does not come back.
     */
    public static long lastActiveTime;

    /** The device's network type, as at first use and then as each change is told (-1: none). */
    public static int networkType = NetworkChangedListenerActivity.currentNetworkType(AppContextHolder.getContext());

    /** A debug build, as the message SDK's environment tells it. */
    public static boolean isDebug() {
        return Env.isDebug();
    }
}
