/*
 * Looks up the current process name by scanning the running app processes for the entry with this
 * process's pid.
 */
package com.bralelix.service.utils;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtil {
    public static String getCurrentProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A null list from getRunningAppProcesses throws NullPointerException here. The
            // handler below catches it and the method returns null.
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // null when no entry matches or the lookup failed.
        return null;
    }
}
