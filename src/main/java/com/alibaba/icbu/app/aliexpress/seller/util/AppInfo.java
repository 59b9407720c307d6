/*
 * Reads the app's version name once from its package and keeps it for the whole process.
 */
package com.alibaba.icbu.app.aliexpress.seller.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** The installed app's own details, read from its package. */
public final class AppInfo {

    private static AppInfo instance;

    private final String versionName;

    private AppInfo(Context context) {
        String name;
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            name = null;
        }
        // A missing name becomes an empty string, so getVersionName never returns null.
        versionName = name == null ? "" : name;
    }

    /**
     * Synchronized so that two threads cannot both build the instance.
     */
    public static synchronized AppInfo getInstance(Context context) {
        if (instance == null) {
            // Only the application context is passed, so no activity is held.
            instance = new AppInfo(context.getApplicationContext());
        }
        return instance;
    }

    public String getVersionName() {
        return versionName;
    }
}
