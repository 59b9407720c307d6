/*
 * Level-filtered logging facade: debug, info, warn and error each check isLoggable against a
 * threshold index into levelChars, then format the message with String.format and pass it to the
 * TLog adapter when enabled is true. The threshold is cached in cachedLevel on the first
 * isLoggable call. It is read from the adapter's configured level, or set to the lowest level when
 * the adapter is off, and setLogLevel can overwrite it later. Every method first offers its call
 * to the $surgeonFlag hook through InstrumentAPI.support and, when supported, returns whatever
 * surgeon$dispatch yields instead of running its own body.
 */
package app.log4;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.tlog.adapter.AdapterForTLog;

public class AppLogger {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Index into levelChars below which levels are dropped; null until the first isLoggable or
     * setLogLevel call fills it.
     */
    public static Integer cachedLevel;
    /**
     * Read from the adapter once when the class loads; setEnabled changes it afterwards but does
     * not clear cachedLevel.
     */
    public static boolean enabled = AdapterForTLog.isValid();
    /**
     * Position defines severity, from V at 0 up to L at 5, so a larger index is a more severe
     * level.
     */
    public static final char[] levelChars = {'V', 'D', 'I', 'W', 'E', 'L'};

    public static void debug(String content, String msg, Object... objs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1525617559")) {
            surgeon.surgeon$dispatch("-1525617559", new Object[]{content, msg, objs});
            return;
        }
        if (!isLoggable('D')) {
            return;
        }
        if (enabled) {
            AdapterForTLog.logd(content, format(msg, objs));
        } else {
            format(msg, objs);
        }
    }

    public static void error(String content, String msg, Object... objs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1245267670")) {
            surgeon.surgeon$dispatch("-1245267670", new Object[]{content, msg, objs});
            return;
        }
        if (!isLoggable('E')) {
            return;
        }
        if (enabled) {
            AdapterForTLog.loge(content, format(msg, objs));
        } else {
            // Error is the only level here that still reaches android Log when the adapter is off.
            Log.e(content, format(msg, objs));
        }
    }

    public static String format(String msg, Object... objs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2131317859")) {
            return (String) surgeon.surgeon$dispatch("2131317859", new Object[]{msg, objs});
        }
        // A null locale tells String.format to apply no localization.
        return String.format(null, msg, objs);
    }

    public static int levelIndex(char ch) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "247638882")) {
            return ((Integer) surgeon.surgeon$dispatch("247638882", new Object[]{Character.valueOf(ch)})).intValue();
        }
        for (int i = 0; i < levelChars.length; i++) {
            if (levelChars[i] == ch) {
                return i;
            }
        }
        // An unknown character gives -1: as a threshold it lets every known level pass, and as a
        // queried level it is rejected unless the threshold is also -1.
        return -1;
    }

    public static void info(String content, String msg, Object... objs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-123868114")) {
            surgeon.surgeon$dispatch("-123868114", new Object[]{content, msg, objs});
            return;
        }
        if (!isLoggable('I')) {
            return;
        }
        if (enabled) {
            AdapterForTLog.logi(content, format(msg, objs));
        } else {
            format(msg, objs);
        }
    }

    public static boolean isLoggable(char ch) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1935811754")) {
            return ((Boolean) surgeon.surgeon$dispatch("-1935811754", new Object[]{Character.valueOf(ch)})).booleanValue();
        }
        if (cachedLevel == null) {
            if (enabled) {
                String tLogLevel = AdapterForTLog.getLogLevel();
                // A null or empty adapter level falls back to 'L', index 5, so V through E are all
                // rejected.
                if (TextUtils.isEmpty(tLogLevel)) {
                    tLogLevel = String.valueOf('L');
                }
                cachedLevel = Integer.valueOf(levelIndex(tLogLevel.charAt(0)));
            } else {
                cachedLevel = Integer.valueOf(levelIndex('V'));
            }
        }
        // Example: adapter level "W" gives threshold 3, so 'I' (2) is dropped and 'E' (4) passes;
        // only the first character of the level string counts.
        return levelIndex(ch) >= cachedLevel.intValue();
    }

    public static void setLogLevel(int level) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1178200161")) {
            surgeon.surgeon$dispatch("1178200161", new Object[]{Integer.valueOf(level)});
            return;
        }
        // Maps the Android Log priority constants 2 (VERBOSE) through 6 (ERROR) onto levelChars
        // indexes, e.g. 5 becomes index 3 for 'W'; any other value leaves the threshold unchanged.
        if (level == 2) {
            cachedLevel = Integer.valueOf(levelIndex('V'));
        } else if (level == 3) {
            cachedLevel = Integer.valueOf(levelIndex('D'));
        } else if (level == 4) {
            cachedLevel = Integer.valueOf(levelIndex('I'));
        } else if (level == 5) {
            cachedLevel = Integer.valueOf(levelIndex('W'));
        } else if (level == 6) {
            cachedLevel = Integer.valueOf(levelIndex('E'));
        }
    }

    public static void setEnabled(boolean enabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-278664180")) {
            surgeon.surgeon$dispatch("-278664180", new Object[]{Boolean.valueOf(enabled)});
            return;
        }
        AppLogger.enabled = enabled;
    }

    public static void warn(String content, String msg, Object... objs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-493936964")) {
            surgeon.surgeon$dispatch("-493936964", new Object[]{content, msg, objs});
            return;
        }
        if (!isLoggable('W')) {
            return;
        }
        if (enabled) {
            AdapterForTLog.logw(content, format(msg, objs));
        } else {
            format(msg, objs);
        }
    }
}
