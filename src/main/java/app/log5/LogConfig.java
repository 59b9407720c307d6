/*
 * Picks the Logger2 delegate from two static settings. setLevel and setDebugEnabled store their
 * values and return the singleton so calls can chain. apply() reads only the static fields, so
 * both must be set before it runs. With the defaults (level 0, debug false), an AndroidLogger is
 * installed.
 */
package app.log5;

import com.bralelix.service.utils.Logger2;

public class LogConfig {

    public static LogConfig instance = new LogConfig();

    public static int level;
    public static boolean debugEnabled;

    public static LogConfig setLevel(int level) {
        LogConfig.level = level;
        return instance;
    }

    public static LogConfig setDebugEnabled(boolean debugEnabled) {
        LogConfig.debugEnabled = debugEnabled;
        return instance;
    }

    public static void apply() {
        Logger2.LogDelegate delegate;
        // 1 使用 TLog，其他使用 Android Log
        switch (level) {
            case 1:
                // debugEnabled is copied into the adapter here, so changing it after apply() has
                // no effect until apply() runs again.
                delegate = new TLogAdapter(debugEnabled);
                break;
            case 0:
                delegate = new AndroidLogger();
                break;
            default:
                delegate = new AndroidLogger();
        }

        Logger2.setDelegate(delegate);
    }
}
