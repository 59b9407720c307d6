/*
 * Answers from the package manager whether a package is installed and whether any activity handles
 * an intent.
 */
package com.zalnotra.android.share.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zalnotra.android.share.api.ShareInitializer;

/**
 * Asks the package manager about installed apps.
 */
public class PackageUtils {

    public static boolean isAppInstalled(String pkg) {
        // Uses the application that ShareInitializer holds, so it answers false when that is null.
        return isAppInstalled(pkg, ShareInitializer.getInstance().getApplication());
    }

    public static boolean isAppInstalled(String pkg, Context context) {
        if (context == null || StringUtil.isNull(pkg)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which becomes false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean queryIntentActivitys(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
