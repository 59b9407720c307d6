/*
 * Small Android context helpers: a runtime permission check, and a check that the Activity behind
 * a context is not finishing.
 */
package com.taobao.qui.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class Utils {
    public static boolean isPermissionGranted(Context context, String permission){
        // Before API 23 (M) permissions are granted at install time, so this returns true without
        // checking.
        return Build.VERSION_CODES.M > Build.VERSION.SDK_INT || ContextCompat.checkSelfPermission(context, permission) ==  PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isActivityActive(Context context) {
        // unwrap context wrappers until an Activity is found
        Activity activity = null;
        while(activity == null && context != null) {
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                context = null;
            }
        }
        // Also true when no Activity is found, for example for an application context or a null
        // context.
        return activity == null || !activity.isFinishing();
    }
}
