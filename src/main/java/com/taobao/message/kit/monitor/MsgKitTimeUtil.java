package com.taobao.message.kit.monitor;

/**
 * The message kit's clock: the time now, in milliseconds, for message, session and sync stamps.
 */
public class MsgKitTimeUtil {

    private MsgKitTimeUtil() {
    }

    public static long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }
}
