/*
 * Static shortcuts that forward to the LZDLogBase singleton at debug, verbose, info, warning or
 * error level. Most log under the DEFAULT module with the caller's tag, while logTagged and
 * logInfoWithModule let the caller choose the module.
 */
package com.global.seller.center.middleware.log;

import android.text.TextUtils;

public class AppLog {

    public static void logDebug(String tag, String msg) {
        LZDLogBase.getInstance().d(LZDLogBase.Module.DEFAULT, tag, msg);
    }

    /**
     * The module is passed as a plain string here, while logInfoWithModule takes a
     * LZDLogBase.Module value.
     */
    public static void logTagged(String module, String tag, String msg) {
        LZDLogBase.getInstance().i(module, tag, msg);
    }

    public static void logVerbose(String s, String s2) {
        LZDLogBase.getInstance().v(LZDLogBase.Module.DEFAULT, s, s2);
        // Walks long messages in 1500-character segments; the segments are not used
        if (!TextUtils.isEmpty(s2) && s2.length() > 1500) {
            int length = s2.length();
            int offset = 0;
            while (length > 0) {
                // For a 3200-character message, the loop takes segments of 1500, 1500 and 200
                // before length reaches 0.
                int segment = Math.min(length, 1500);
                s2.substring(offset, offset + segment);
                length -= segment;
                offset += segment;
            }
        }
    }

    public static void logDefault(String s) {
        // Every message is logged under the fixed tag "default_tag".
        LZDLogBase.getInstance().d(LZDLogBase.Module.DEFAULT, "default_tag", s);
    }

    public static void logError(String s, Throwable e) {
        LZDLogBase.getInstance().e(LZDLogBase.Module.DEFAULT, s, e);
    }

    public static void logWarning(String s, String s2) {
        LZDLogBase.getInstance().w(LZDLogBase.Module.DEFAULT, s, s2);
    }

    public static void logInfoWithModule(LZDLogBase.Module module, String s, String s2) {
        LZDLogBase.getInstance().i(module, s, s2);
    }

    public static void logInfo(String s, String s2) {
        LZDLogBase.getInstance().i(LZDLogBase.Module.DEFAULT, s, s2);
    }

}
