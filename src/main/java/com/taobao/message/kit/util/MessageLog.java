package com.taobao.message.kit.util;

import android.util.Log;

/**
 * The message kit's log: each call writes one line to android.util.Log under its tag, the parts of
 * the message joined in order.
 */
public final class MessageLog {

    private MessageLog() {
    }

    public static void v(String tag, Object... parts) {
        Log.v(tag, join(parts));
    }

    public static void d(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void i(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void w(String tag, Object... parts) {
        Log.w(tag, join(parts));
    }

    public static void e(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    public static void e(String tag, Throwable throwable, Object... parts) {
        Log.e(tag, join(parts), throwable);
    }

    private static String join(Object[] parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
