package com.alibaba.icbu.app.aliexpress.seller;

import android.content.Context;
import android.content.SharedPreferences;

import app.runtime.global.AppGlobals;
import app.runtime.global.UserInfoProvider;
import appcontext.AppContextHolder;

/**
 * The app's settings, kept on disk (a flag such as whether the security password is on), and the
 * signed-in account that the pages name.
 */
public class AppPreferences {
    private static final AppPreferences INSTANCE = new AppPreferences();

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AppContextHolder.getApplicationContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    /** A text setting, empty when it was never set. */
    public String getString(String key) {
        return preferences().getString(key, "");
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /** The summary kept of the messages of a type (such as "message_sys_ae"): what is set on it is kept. */
    public static MessageSummary getMessageSummary(String type) {
        return new MessageSummary(INSTANCE.preferences(), type);
    }

    /** The unread messages of a type, as its summary's new count. */
    public static void setUnreadCount(String type, int count) {
        getMessageSummary(type).setNewCount(count);
    }

    public static int getSysUnreadCount() {
        return getMessageSummary("message_sys_ae").getNewCount();
    }

    /** The order assistant's unread messages: paid orders and reminders to send goods. */
    public static int getAeOrderUnreadCount() {
        return getMessageSummary("message_aeorder_paymentok").getNewCount()
                + getMessageSummary("message_aesendgoods_remind").getNewCount();
    }

    public static int getAeMessageUnreadCount() {
        return getMessageSummary("message_ae_messagecenter").getNewCount();
    }

    /** The signed-in account's id, empty when no one is signed in. */
    public static String getAccountId() {
        UserInfoProvider user = AppGlobals.getUserInfoProvider();
        return user == null || !user.isLoggedIn() ? "" : user.getUserId();
    }

    /** The signed-in account's id, as the site-message pages ask for it (getAccountId). */
    public static String getUserId() {
        return getAccountId();
    }

    public static String getAccountName() {
        UserInfoProvider user = AppGlobals.getUserInfoProvider();
        return user == null || !user.isLoggedIn() ? "" : user.getUserName();
    }
}
