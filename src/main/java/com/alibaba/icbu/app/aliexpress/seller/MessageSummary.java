package com.alibaba.icbu.app.aliexpress.seller;

import android.content.SharedPreferences;

/**
 * The summary of the messages of a type, kept in the app's settings: how many are new (unread),
 * the newest one's text and its time (-1 while none is known).
 */
public class MessageSummary {
    private final SharedPreferences preferences;
    private final String type;

    MessageSummary(SharedPreferences preferences, String type) {
        this.preferences = preferences;
        this.type = type;
    }

    public int getNewCount() {
        return preferences.getInt(type + ".newCount", 0);
    }

    public void setNewCount(int newCount) {
        preferences.edit().putInt(type + ".newCount", newCount).apply();
    }

    public String getNewestContent() {
        return preferences.getString(type + ".newestContent", "");
    }

    public void setNewestContent(String newestContent) {
        preferences.edit().putString(type + ".newestContent", newestContent).apply();
    }

    public long getNewestTime() {
        return preferences.getLong(type + ".newestTime", -1);
    }

    public void setNewestTime(long newestTime) {
        preferences.edit().putLong(type + ".newestTime", newestTime).apply();
    }
}
