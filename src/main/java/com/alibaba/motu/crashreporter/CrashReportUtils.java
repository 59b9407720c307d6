/*
 * Escapes underscores in crash report text as the numeric character entity &#95;, using plain
 * string replacement rather than a regex.
 */
package com.alibaba.motu.crashreporter;

public final class CrashReportUtils {

    public static String buildReport(String deviceId, String deviceBrand, String deviceModel, long msUptime, String stackInfo,
                              String sysLoadInfo) {
        // Only underscores are escaped, so "a_b" becomes "a&#95;b".
        escapeUnderscore(deviceModel);
        escapeUnderscore(stackInfo);

        return "";
    }

    /**
     * A null input yields the empty string rather than null, so a caller never gets null back.
     */
    public static String escapeUnderscore(String in) {
        if (in != null) {
            return in.replace("_", "&#95;");
        } else {
            return "";
        }
    }
}
