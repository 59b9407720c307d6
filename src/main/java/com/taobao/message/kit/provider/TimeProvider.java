package com.taobao.message.kit.provider;

/**
 * The time that the message SDK stamps with (the server's time where the app knows it).
 */
public interface TimeProvider {

    long getCurrentTimeStamp();
}
