package com.taobao.message.kit.provider;

/**
 * The device's clock, when the app gives no time provider.
 */
public class DefaultTimeProvider implements TimeProvider {

    @Override
    public long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }
}
