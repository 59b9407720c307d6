/*
 * Logs a throwable at error level, using the tag as the message too, only while debugEnabled is
 * true.
 */
package com.alibaba.aliexpress.painter.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {
    /** debug日志开关 */
    public static boolean debugEnabled = false;

    public static void logError(String tag, Throwable t, Object... vars) {
        if(debugEnabled) {
            Log.e(tag, tag, t);
        }
    }

}
