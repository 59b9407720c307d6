/*
 * Bridges the ALog.a_2 logging interface to TLog. Each level method first hands the message to
 * logWithLevel, which echoes it to standard output while b_2.o1() is true and the disabled flag is
 * clear. It then forwards to AdapterForTLog unless isLogDisabled() is true, so the echo still
 * happens when the TLog write is skipped. Throwables go only to TLog, never to the echo.
 */
package veltaria;

import anet.channel.b_2;
import anet.channel.util.ALog;

import com.taobao.tlog.adapter.AdapterForTLog;

public class VeltaRiaAdapter implements ALog.a_2 {

    /**
     * Set by any Throwable in logWithLevel and never cleared there, so the echo stays off; TLog
     * forwarding is unaffected.
     */
    public static boolean disabled;

    @Override
    public boolean isValid() {
        return AdapterForTLog.isValid();
    }

    /**
     * The level argument has no effect on this adapter.
     */
    @Override
    public void setLogLevel(int level) {
        // ignore
    }

    @Override
    public void d(String tag, String msg) {
        logWithLevel("d", tag, msg);
        if (isLogDisabled()) {
            return;
        }
        AdapterForTLog.logd(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        logWithLevel("i", tag, msg);
        if (isLogDisabled()) {
            return;
        }
        AdapterForTLog.logi(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        logWithLevel("w", tag, msg);
        if (isLogDisabled()) {
            return;
        }
        AdapterForTLog.logw(tag, msg);
    }

    /**
     * a logs at warn level, both in the echo and in TLog, and passes the throwable to TLog.
     */
    @Override
    public void a(String tag, String msg, Throwable throwable) {
        logWithLevel("w", tag, msg);
        if (isLogDisabled()) {
            return;
        }
        AdapterForTLog.logw(tag, msg, throwable);
    }

    @Override
    public void e(String tag, String msg) {
        logWithLevel("e", tag, msg);
        if (isLogDisabled()) {
            return;
        }
        AdapterForTLog.loge(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        logWithLevel("e", tag, msg);
        if (isLogDisabled()) {
            return;
        }
        AdapterForTLog.loge(tag, msg, throwable);
    }

    /**
     * When this is true, the TLog call in each level method is skipped.
     */
    public final boolean isLogDisabled() {
        return b_2.Y();
    }

    public final void logWithLevel(String level, String tag, String message) {
        if (disabled) {
            return;
        }
        try {
            if (b_2.o1()) {
                // Unknown levels print nothing. Each known level prints "[L] tag message" with its
                // letter upper-cased.
                switch (level) {
                    case "i":
                        System.out
                                .println(new StringBuilder("[I] ").append(tag).append(" ").append(message)
                                        .toString());
                        break;
                    case "w":
                        System.out
                                .println(new StringBuilder("[W] ").append(tag).append(" ").append(message)
                                        .toString());
                        break;
                    case "e":
                        System.out
                                .println(new StringBuilder("[E] ").append(tag).append(" ").append(message)
                                        .toString());
                        break;
                    case "d":
                        System.out
                                .println(new StringBuilder("[D] ").append(tag).append(" ").append(message)
                                        .toString());
                        break;
                }
            }
        } catch (Throwable e) {
            disabled = true;
        }
    }

}
