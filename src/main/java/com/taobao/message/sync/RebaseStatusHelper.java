package com.taobao.message.sync;

/**
 * Whether the sync is being rebuilt from the server (a rebase), during which pushed data waits.
 */
public class RebaseStatusHelper {

    private static volatile boolean rebasing;

    public static boolean isRebasing() {
        return rebasing;
    }

    public static void setRebasing(boolean isRebasing) {
        rebasing = isRebasing;
    }
}
