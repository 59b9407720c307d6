// Stand-in for the image libraries' log output (the maker's common library): a log that formats its
// arguments into the message.
package com.taobao.tcommon.log;

import java.util.Locale;

public abstract class FastFormatLog {
    public abstract void setMinLevel(int level);

    public abstract boolean isLoggable(int level);

    public abstract void e(int level, String tag, String content);

    public abstract void v(String tag, String fmt, Object... args);

    public abstract void d(String tag, String fmt, Object... args);

    public abstract void i(String tag, String fmt, Object... args);

    public abstract void w(String tag, String fmt, Object... args);

    public abstract void e(String tag, String fmt, Object... args);

    public String fastFormat(String fmt, Object[] args) {
        if (fmt == null || args == null || args.length == 0) {
            return fmt;
        }
        return String.format(Locale.US, fmt, args);
    }
}
