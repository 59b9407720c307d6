/*
 * Compares dotted version strings and extracts the Chrome version from a user-agent string, with
 * small null-tolerant string helpers. compareVersion splits both inputs on dots and pads the
 * shorter one with "0" parts. It then compares part by part: numerically through Integer.decode
 * where both parts parse, otherwise as case-insensitive text. getMaxVersion folds compareVersion
 * over an array. getWebViewChromeVersion splits the user agent on spaces with splitWorker and
 * returns what follows "Chrome/" in the first matching token.
 */
package com.taobao.qianniu.qap.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 兼容三段式与四段式版本号
 */
public class VersionUtils {
    public static int compareVersion(String oldVersion, String newVersion) {
        String[] oldSplit = oldVersion == null ? new String[0] : oldVersion.split("\\.");
        String[] newSplit = newVersion == null ? new String[0] : newVersion.split("\\.");

        // After padding, both arrays have this length, so indexing is in range.
        int arraySize = oldSplit.length > newSplit.length ? oldSplit.length : newSplit.length;
        int paddingSize = Math.abs(oldSplit.length - newSplit.length);
        if (paddingSize > 0) {
            if (oldSplit.length > newSplit.length) {
                newSplit = fillPadding(newSplit, paddingSize);
            } else {
                oldSplit = fillPadding(oldSplit, paddingSize);
            }
        }

        try {
            for (int i = 0; i < arraySize; i++) {
                int compareResult = compareVersionNumber(oldSplit[i], newSplit[i]);
                if (compareResult != 0) {
                    return compareResult;
                }
            }
        } catch (Exception e) {
            QAPLogUtils.e("VersionUtils", "compareVersion failed. " + oldVersion + " -- " + newVersion);
            return 0;
        }

        return 0;
    }

    /**
     * Example: "10" against "9" gives 1 numerically, not textually. Integer.decode reads "0x1F" as
     * hex and "010" as octal 8, and rejects "08" or "1b", so that pair is compared as text
     * instead.
     */
    private static int compareVersionNumber(String oldVersion, String newVersion) {
        try {
            Integer numberOld = createInteger(oldVersion);
            Integer valueOld = numberOld == null ? Integer.valueOf(0) : numberOld;
            Integer numberNew = createInteger(newVersion);
            return valueOld.compareTo(numberNew == null ? Integer.valueOf(0) : numberNew);
        } catch (NumberFormatException e) {
            // The text comparison's result can be any int, not only -1, 0 or 1.
            return oldVersion.compareToIgnoreCase(newVersion);
        }
    }

    public static boolean contains(String str, String searchStr) {
        if (str == null || searchStr == null) {
            return false;
        }
        return str.indexOf(searchStr) >= 0;
    }

    public static boolean containsIgnoreCase(String str, String searchStr) {
        if (str == null || searchStr == null) {
            return false;
        }
        // Both strings are upper-cased with the default locale before the plain substring search.
        return contains(str.toUpperCase(), searchStr.toUpperCase());
    }

    /**
     * Returns null only for null input; any non-numeric string, including "", throws
     * NumberFormatException.
     */
    public static Integer createInteger(String str) {
        if (str == null) {
            return null;
        }
        return Integer.decode(str);
    }

    /**
     * Copies the original parts and appends padding entries of "0".
     */
    private static String[] fillPadding(String[] originArray, int padding) {
        int originLength = originArray.length;
        String[] newArray = new String[originLength + padding];
        for (int i = 0; i < newArray.length; i++) {
            if (i < originLength) {
                newArray[i] = originArray[i];
            } else {
                newArray[i] = "0";
            }
        }
        return newArray;
    }

    /**
     * Expects a non-empty array; a single entry is returned as is.
     */
    public static String getMaxVersion(String[] version) {
        int versionSize = version.length;
        if (versionSize == 1) {
            return version[0];
        }

        String maxVersion = version[0];
        for (int i = 1; i < versionSize; i++) {
            String curVersion = version[i];
            // "< 1" lets ties replace the current maximum, so among equal versions the last one
            // wins: "1.0","1.0.0" yields "1.0.0".
            if (compareVersion(maxVersion, curVersion) < 1) {
                maxVersion = curVersion;
            }
        }

        return maxVersion;
    }

    /**
     * 获取 WebView Chrome 版本
     */
    @Nullable
    public static String getWebViewChromeVersion(String ua) {
        if (ua == null) {
            return null;
        }
        String mChromeVersion = null;
        try {
            // Runs of spaces produce no empty tokens, because preserveAllTokens is false.
            String[] tokens = splitWorker(ua, ' ', false);
            if (tokens != null && tokens.length > 0) {
                for (String token : tokens) {
                    if (containsIgnoreCase(token, "Chrome/")) {
                        // Example: a token "Chrome/96.0.4664.45" yields "96.0.4664.45"; if no
                        // token matches, null is returned.
                        mChromeVersion = substringAfter(token, "Chrome/");
                        break;
                    }
                }
            }
            return mChromeVersion;
        } catch (Exception e) {
            QAPLogUtils.e("WebviewUtils", "getWebViewChromeVersion() ", e);
            return null;
        }
    }

    /**
     * match records whether the current token has any characters, so with preserveAllTokens false
     * "a  b " gives "a","b". lastMatch lets preserve mode keep a trailing empty token.
     */
    private static String[] splitWorker(String str, char separatorChar, boolean preserveAllTokens) {
        if (str == null) {
            return null;
        }
        int len = str.length();
        if (len == 0) {
            return new String[0];
        }
        List<String> list = new ArrayList<>();
        int i = 0, start = 0;
        boolean match = false;
        boolean lastMatch = false;
        while (i < len) {
            if (str.charAt(i) == separatorChar) {
                if (match || preserveAllTokens) {
                    list.add(str.substring(start, i));
                    match = false;
                    lastMatch = true;
                }
                start = ++i;
                continue;
            }
            lastMatch = false;
            match = true;
            i++;
        }
        // Adds the final token, which has no separator after it.
        if (match || (preserveAllTokens && lastMatch)) {
            list.add(str.substring(start, i));
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * A null or empty str comes back unchanged; a null or absent separator gives "".
     */
    public static String substringAfter(String str, String separator) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        if (separator == null) {
            return "";
        }

        int pos = str.indexOf(separator);
        if (pos == -1) {
            return "";
        }

        return str.substring(pos + separator.length());
    }
}
