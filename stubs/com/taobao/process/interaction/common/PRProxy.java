// Stand-in for the multi-process interaction SDK's service lookup (outside code): the service of
// an interface; the one service here is the log, which writes to android.util.Log.
package com.taobao.process.interaction.common;

import android.util.Log;

import com.taobao.process.interaction.api.ILogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PRProxy {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    static {
        SERVICES.put(ILogger.class, new ILogger() {
            @Override
            public void d(String tag, String msg) {
                Log.d(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                Log.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                Log.e(tag, msg);
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                Log.e(tag, msg, tr);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        return (T) SERVICES.get(type);
    }
}
