// Stand-in for the image libraries' log (the maker's common library): lines go to the format log
// that the app sets, from its level up.
package com.taobao.tcommon.log;

import android.util.Log;

public final class FLog {
    private static volatile FastFormatLog formatLog;

    private FLog() {
    }

    public static void setFormatLog(FastFormatLog log) {
        formatLog = log;
    }

    public static void d(String tag, String fmt, Object... args) {
        FastFormatLog log = formatLog;
        if (log != null && log.isLoggable(Log.DEBUG)) {
            log.d(tag, fmt, args);
        }
    }
}
