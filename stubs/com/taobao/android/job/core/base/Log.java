/*
 * Stand-in for the task-graph library's Log: format-string logging to android.util.Log.
 */
package com.taobao.android.job.core.base;

public class Log {
    public static void e(String tag, String format, Object... args) {
        android.util.Log.e(tag, args.length == 0 ? format : String.format(format, args));
    }
}
