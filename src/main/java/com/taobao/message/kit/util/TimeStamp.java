package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.TimeProvider;

/**
 * The time that the message SDK stamps messages and sessions with: the app's time provider (the
 * server's time), else the device's clock.
 */
public class TimeStamp {

    private TimeStamp() {
    }

    public static long getCurrentTimeStamp() {
        TimeProvider provider = ConfigManager.getInstance().getTimeProvider();
        return provider != null ? provider.getCurrentTimeStamp() : System.currentTimeMillis();
    }
}
