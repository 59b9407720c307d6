/*
 * Prints tagged performance log lines to standard output, or to standard error for error, and does
 * nothing unless the global enabled flag is set. info and warn are further gated by a numeric
 * level and always use the plain tag. debug and error add an extra key-info segment to the tag
 * when running in the main process.
 */
package perflog;

import app.log5.LogFormatter;

public class PerfLogger {
    public static int level = 3;
    public static boolean enabled = false;
    public static boolean mainProcess = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        PerfLogger.enabled = enabled;
    }

    /**
     * Only 2 and 3 are kept; any other value falls back to 3.
     */
    public static void setLevel(int level) {
        switch(level) {
            case 2:
                PerfLogger.level = 2;
                break;
            case 3:
                PerfLogger.level = 3;
                break;
            default:
                PerfLogger.level = 3;
        }
    }

    public static void setMainProcess(boolean isMainProcess) {
        mainProcess = isMainProcess;
        String tag = isMainProcess ? tagWithKey("PerfLogger") : tag("PerfLogger");
        System.out.println(tag + ": " + "setMainProcess: " + isMainProcess);
    }

    public static String tagWithKey(String key) {
        return "PerfLogger::AePerfKeyInfo::" + key;
    }

    public static String tag(String key) {
        return "PerfLogger::" + key;
    }

    public static void debug(String key, String message, Object... args) {
        if(enabled) {
            String tag = mainProcess ? tagWithKey(key) : tag(key);
            System.out.println(tag + ": " + LogFormatter.format(message, args));
        }
    }

    public static void info(String key, String message, Object... args) {
        if(!enabled) {
            return;
        }
        // Prints only at level 2 or lower, so after setLevel(3) info messages are dropped while
        // warn messages still print.
        if(2 >= level) {
            String tag = tag(key);
            System.out.println(tag + ": " + LogFormatter.format(message, args));
        }
    }

    public static void warn(String key, String message, Object... args) {
        if(!enabled) {
            return;
        }
        // With the level set through setLevel (2 or 3), this check passes whenever logging is
        // enabled.
        if(3 >= level) {
            String tag = tag(key);
            System.out.println(tag + ": " + LogFormatter.format(message, args));
        }
    }

    public static void error(String key, String message, Object... args) {
        if(enabled) {
            String tag = mainProcess ? tagWithKey(key) : tag(key);
            System.err.println(tag + ": " + LogFormatter.format(message, args));
        }
    }
}
