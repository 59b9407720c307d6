package com.taobao.message.sync.util;

import com.taobao.message.kit.util.MessageLog;

/**
 * The message tab's sync loading state: shown while the first sync of a worker runs, closed when
 * a broadcasting sync task ends (the tab shows no loading view of its own, so both are logged).
 */
public class SyncLoadingUtil {

    public static void showMessageFragmentLoadingView() {
        MessageLog.d("MessageSync", "sync loading shown");
    }

    public static void closeMessageFragmentLoadingView() {
        MessageLog.d("MessageSync", "sync loading closed");
    }

    /**
     * A config value as an int, 0 when it is not a number.
     */
    public static int parseToInt(String value) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
