/*
 * Routes QAP log messages to a pluggable log adapter and, when QAP.isDebug is set, to a devtools
 * console and logcat. Every public level method ends in the five-argument log with a tag, an
 * origin and a message. The origin is an MD5 of a digits-only page token or of the page's app id,
 * and falls back to QAP_TAG otherwise; page-record overloads also append the page token and URL to
 * the message. The adapter receives INFO, DEBUG, WARN and ERROR messages regardless of
 * QAP.isDebug. Only in debug mode does a message also reach the console via reflection and, if it
 * passes QAPDebugger's level threshold, logcat.
 */
package com.taobao.qianniu.qap.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.debug.QAPDebugger;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.utils.LogLevel;

import java.lang.reflect.Method;
import java.util.HashMap;

public class QAPLogUtils {

    private static final String CLAZZ_NAME_LOG_UTIL = "com.taobao.weex.devtools.common.LogUtil";
    private static final String CLAZZ_NAME_DEBUG_TOOL = "com.taobao.weex.WXDebugTool";
    /**
     * Class objects keyed by fully qualified name and filled by the static initializer; a name
     * whose class is not on the classpath maps to null.
     */
    private static HashMap<String, Class> clazzMaps = new HashMap<>(2);
    private static boolean sEnableDebugInfo = false;
    public static final String QAP_TAG = "QAP";
    public static final String QAP_FILE_KEY = "com.taobao.qianniu.qap.QAPLogUtils";

    static {
        clazzMaps.put(CLAZZ_NAME_DEBUG_TOOL, loadClass(CLAZZ_NAME_DEBUG_TOOL));
        clazzMaps.put(CLAZZ_NAME_LOG_UTIL, loadClass(CLAZZ_NAME_LOG_UTIL));
    }

    /**
     * Returns the class, or null when it is not found. A found class is also stored in clazzMaps
     * here, and the static initializer then stores the same value again.
     */
    private static Class loadClass(String className) {
        Class clazz = null;
        try {
            clazz = Class.forName(className);
            if (clazz != null) {
                clazzMaps.put(className, clazz);
            }
        } catch (ClassNotFoundException e) {

        }
        return clazz;
    }


    /**
     * Origin used by the page-record overloads: the MD5 of the page's app id, or QAP_TAG when the
     * record, its page or the app id is missing or empty.
     */
    private static String getFileName(QAPAppPageRecord pageRecord) {
        if (pageRecord != null && pageRecord.getQAPAppPage() != null && !TextUtils.isEmpty(pageRecord.getQAPAppPage().getAppId())) {
            return MD5Utils.getMD5String(pageRecord.getQAPAppPage().getAppId());
        }
        return QAP_TAG;
    }

    /**
     * Builds the suffix " pageToken:<token> url:<value>". Each part is added only when the record
     * (and, for the URL, its page) is present, so a null record yields an empty string.
     */
    private static String getEndMsg(QAPAppPageRecord pageRecord) {
        StringBuilder builder = new StringBuilder();
        if (pageRecord != null) {
            builder.append(" pageToken:");
            builder.append(pageRecord.getToken());
        }

        if (pageRecord != null && pageRecord.getQAPAppPage() != null) {
            builder.append(" url:");
            builder.append(pageRecord.getQAPAppPage().getNakedValue());
        }

        return builder.toString();
    }

    /**
     * Reads index 3 of a fresh stack trace and formats it as "(File.java:42) ". With getLineNumber
     * at index 0 and the five-argument log at 1, index 3 is the public method when the
     * four-argument log sits between them. It is that method's caller when the public method calls
     * the five-argument log directly.
     */
    private static String getLineNumber() {
        StackTraceElement[] e = new Throwable().getStackTrace();

        return "(" + e[3].getFileName() + ":" + e[3].getLineNumber() + ") ";
    }

    public static void i(String msg) {
        log(QAP_TAG, QAP_TAG, msg, Log.INFO);
    }

    public static void v(String msg) {
        log(QAP_TAG, QAP_TAG, msg, Log.VERBOSE);
    }

    public static void w(String msg) {
        log(QAP_TAG, QAP_TAG, msg, Log.WARN);
    }

    public static void e(String msg) {
        log(QAP_TAG, QAP_TAG, msg, Log.ERROR);
    }

    public static void d(String msg) {
        log(QAP_TAG, QAP_TAG, msg, Log.DEBUG);
    }

    public static void info(String msg) {
        log(QAP_TAG, QAP_TAG, msg, Log.INFO);
    }

    /**
     * Every two-String overload treats the first argument as a page token. Only a non-empty
     * all-digit value such as "1024" becomes an MD5 origin, so a call like d("IOUtils", msg) logs
     * under QAP_TAG.
     */
    public static void i(String pageToken, String msg) {
        if (!TextUtils.isEmpty(pageToken) && TextUtils.isDigitsOnly(pageToken)) {
            log(QAP_TAG, MD5Utils.getMD5String(pageToken), msg, Log.INFO);
        } else {
            log(QAP_TAG, QAP_TAG, msg, Log.INFO);
        }
    }

    public static void i(QAPAppPageRecord pageRecord, String msg) {
        String message = msg + getEndMsg(pageRecord);
        log(QAP_TAG, getFileName(pageRecord), message, Log.INFO);
    }

    public static void v(String pageToken, String msg) {
        if (!TextUtils.isEmpty(pageToken) && TextUtils.isDigitsOnly(pageToken)) {
            log(QAP_TAG, MD5Utils.getMD5String(pageToken), msg, Log.VERBOSE);
        } else {
            log(QAP_TAG, QAP_TAG, msg, Log.VERBOSE);
        }
    }

    public static void v(QAPAppPageRecord pageRecord, String msg) {
        String message = msg + getEndMsg(pageRecord);
        log(QAP_TAG, getFileName(pageRecord), message, Log.VERBOSE);
    }

    public static void w(String pageToken, String msg) {
        if (!TextUtils.isEmpty(pageToken) && TextUtils.isDigitsOnly(pageToken)) {
            log(QAP_TAG, MD5Utils.getMD5String(pageToken), msg, Log.WARN);
        } else {
            log(QAP_TAG, QAP_TAG, msg, Log.WARN);
        }
    }

    public static void d(String pageToken, String msg) {
        if (!TextUtils.isEmpty(pageToken) && TextUtils.isDigitsOnly(pageToken)) {
            log(QAP_TAG, MD5Utils.getMD5String(pageToken), msg, Log.DEBUG);
        } else {
            log(QAP_TAG, QAP_TAG, msg, Log.DEBUG);
        }
    }

    /**
     * label is appended after a comma, so label "net" yields msg + ",net". That suffix reaches
     * only the log adapter, not the console or logcat.
     */
    public static void d(String pageToken, String msg, String label) {
        if (!TextUtils.isEmpty(pageToken) && TextUtils.isDigitsOnly(pageToken)) {
            log(QAP_TAG, MD5Utils.getMD5String(pageToken), msg, ("," + label), Log.DEBUG);
        } else {
            log(QAP_TAG, QAP_TAG, msg, ("," + label), Log.DEBUG);
        }
    }


    public static void d(QAPAppPageRecord pageRecord, String msg, String label) {
        String message = msg + getEndMsg(pageRecord);
        log(QAP_TAG, getFileName(pageRecord), message, ("," + label), Log.DEBUG);
    }

    public static void d(QAPAppPageRecord pageRecord, String msg) {
        String message = msg + getEndMsg(pageRecord);
        log(QAP_TAG, getFileName(pageRecord), message, Log.DEBUG);
    }

    public static void w(QAPAppPageRecord pageRecord, String msg) {
        String message = msg + getEndMsg(pageRecord);
        log(QAP_TAG, getFileName(pageRecord), message, Log.WARN);
    }

    public static void e(String pageToken, String msg) {
        if (!TextUtils.isEmpty(pageToken) && TextUtils.isDigitsOnly(pageToken)) {
            log(QAP_TAG, MD5Utils.getMD5String(pageToken), msg, Log.ERROR);
        } else {
            log(QAP_TAG, QAP_TAG, msg, Log.ERROR);
        }
    }

    public static void e(QAPAppPageRecord pageRecord, String msg) {
        String message = msg + getEndMsg(pageRecord);
        log(QAP_TAG, getFileName(pageRecord), message, Log.ERROR);
    }

    /**
     * The stack trace is appended after a newline before routing, so every sink receives it as
     * part of the message text.
     */
    public static void e(String msg, Throwable tr) {
        msg += "\n" + Log.getStackTraceString(tr);
        log(QAP_TAG, QAP_TAG, msg, Log.ERROR);
    }

    /**
     * The page suffix goes after the stack trace, at the very end of the message.
     */
    public static void e(QAPAppPageRecord pageRecord, String msg, Throwable tr) {
        msg += "\n" + Log.getStackTraceString(tr) + getEndMsg(pageRecord);
        log(QAP_TAG, getFileName(pageRecord), msg, Log.ERROR);
    }

    public static void e(String pageToken, String msg, Throwable tr) {
        msg += "\n" + Log.getStackTraceString(tr);
        if (!TextUtils.isEmpty(pageToken) && TextUtils.isDigitsOnly(pageToken)) {
            log(QAP_TAG, MD5Utils.getMD5String(pageToken), msg, Log.ERROR);
        } else {
            log(QAP_TAG, QAP_TAG, msg, Log.ERROR);
        }
    }

    public static void w(String msg, Throwable tr) {
        msg += "\n" + Log.getStackTraceString(tr);
        log(QAP_TAG, QAP_TAG, msg, Log.WARN);
    }

    public static void w(QAPAppPageRecord pageRecord, String msg, Throwable tr) {
        msg += "\n" + Log.getStackTraceString(tr) + getEndMsg(pageRecord);
        log(QAP_TAG, getFileName(pageRecord), msg, Log.WARN);
    }

    public static void w(String pageToken, String msg, Throwable tr) {
        msg += "\n" + Log.getStackTraceString(tr);
        if (!TextUtils.isEmpty(pageToken) && TextUtils.isDigitsOnly(pageToken)) {
            log(QAP_TAG, MD5Utils.getMD5String(pageToken), msg, Log.WARN);
        } else {
            log(QAP_TAG, QAP_TAG, msg, Log.WARN);
        }
    }

    /**
     * The bytes are decoded with the platform default charset.
     */
    public static void d(String pageToken, byte[] msg) {
        if (!TextUtils.isEmpty(pageToken) && TextUtils.isDigitsOnly(pageToken)) {
            log(QAP_TAG, MD5Utils.getMD5String(pageToken), new String(msg), Log.DEBUG);
        } else {
            log(QAP_TAG, QAP_TAG, new String(msg), Log.DEBUG);
        }
    }

    public static void d(QAPAppPageRecord pageRecord, byte[] msg) {
        String message = new String(msg) + getEndMsg(pageRecord);
        log(QAP_TAG, getFileName(pageRecord), message, Log.DEBUG);
    }

    /**
     * Adapter dispatch comes first and does not depend on QAP.isDebug. VERBOSE has no case here,
     * so verbose messages never reach the adapter.
     */
    private static void log(String tag, String origin, String msg, String suffix, int level) {
        if (QAPSDKManager.getInstance().getQAPLogAdapter() != null) {
            switch (level) {
                case Log.INFO:
                    QAPSDKManager.getInstance().getQAPLogAdapter().i(tag, origin, msg + suffix);
                    break;
                case Log.ERROR:
                    QAPSDKManager.getInstance().getQAPLogAdapter().e(tag, origin, msg + suffix);
                    break;
                case Log.DEBUG:
                    QAPSDKManager.getInstance().getQAPLogAdapter().d(tag, origin, msg + suffix);
                    break;
                case Log.WARN:
                    QAPSDKManager.getInstance().getQAPLogAdapter().w(tag, origin, msg + suffix);
                    break;
            }
        }

        // Everything after this point runs only in debug mode.
        if (!QAP.isDebug) {
            return;
        }

        sendConsoleLog(level, msg);

        // Android priorities rise from VERBOSE (2) to ERROR (6), so with a debugger level of WARN
        // (5) only WARN and ERROR messages are printed to logcat.
        if (QAPDebugger.getLogLevel() <= level) {
            if (WXEnvironment.isApkDebugable()) {
                // A debuggable APK gets "#QAP#(File:line) " appended, as in "load
                // ok#QAP#(Foo.java:42) ". Building it creates a full stack trace for each message.
                msg = msg + "#QAP#" + getLineNumber();
            }
            Log.println(level, tag, msg);
        }
    }

    /**
     * Maps an Android priority to the Weex LogLevel; any other value, such as Log.ASSERT, falls
     * back to VERBOSE.
     */
    public static LogLevel getLogLevel(int level) {
        LogLevel logLevel = LogLevel.VERBOSE;
        switch (level) {
            case Log.VERBOSE:
                logLevel = LogLevel.VERBOSE;
                break;
            case Log.INFO:
                logLevel = LogLevel.INFO;
                break;
            case Log.ERROR:
                logLevel = LogLevel.ERROR;
                break;
            case Log.DEBUG:
                logLevel = LogLevel.DEBUG;
                break;
            case Log.WARN:
                logLevel = LogLevel.WARN;
                break;
        }
        return logLevel;
    }

    private static void log(String tag, String origin, String msg, int level) {
        log(tag, origin, msg, "", level);
    }

    /**
     * In debug mode only, forwards a non-empty message to the devtools LogUtil.log(level name,
     * text) by reflection. If that class is absent nothing is sent, and any reflection failure is
     * ignored.
     */
    public static void sendConsoleLog(int priority, String sourceMsg) {
        if (TextUtils.isEmpty(sourceMsg)) {
            return;
        }

        if (QAP.isDebug == false) {
            return;
        }

        try {
            LogLevel logLevel = getLogLevel(priority);
            Class clazz = clazzMaps.get(CLAZZ_NAME_LOG_UTIL);
            if (clazz != null) {
                Method log = clazz.getMethod("log", String.class, String.class);
                // Long messages are cut to their first 1000 characters, so a 1500-character
                // message is sent as characters 0 to 999.
                log.invoke(clazz, logLevel.getName(), sourceMsg.length() > 1000 ? sourceMsg.subSequence(0, 1000) : sourceMsg);
            }
        } catch (Exception e) {
        }
    }
}
