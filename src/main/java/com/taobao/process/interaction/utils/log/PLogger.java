package com.taobao.process.interaction.utils.log;

import com.taobao.process.interaction.api.ILogger;
import com.taobao.process.interaction.common.PRProxy;

/**
 * The logger is looked up through PRProxy on every call, not cached, so each message goes to
 * whatever ILogger that lookup returns at that moment.
 */
public class PLogger {
    public static void e(String TAG, String format, Throwable tr) {
        PRProxy.get(ILogger.class).e(TAG, format, tr);
    }

    public static void e(String TAG, String format) {
        PRProxy.get(ILogger.class).e(TAG, format);
    }

    public static void d(String TAG, String format) {
        PRProxy.get(ILogger.class).d(TAG, format);
    }

    public static void w(String TAG, String format) {
        PRProxy.get(ILogger.class).w(TAG, format);
    }
}
