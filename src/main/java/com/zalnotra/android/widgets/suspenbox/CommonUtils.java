package com.zalnotra.android.widgets.suspenbox;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Where the app stands for the floating view: whether its process is in the foreground, and
 * whether the activity on top of its task is one of the named ones.
 */
public class CommonUtils {

    public static boolean isAppOnForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (packageName.equals(process.processName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /** True when the top activity of the app's task has one of the given simple class names. */
    public static boolean isTargetRunningForeground(Context context, List<String> activityNames) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || activityNames == null) {
            return false;
        }
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            ComponentName top = task.getTaskInfo().topActivity;
            if (top != null) {
                String className = top.getClassName();
                return activityNames.contains(className.substring(className.lastIndexOf('.') + 1));
            }
        }
        return false;
    }
}
