package com.taobao.message.kit.provider;

/**
 * The app's scheduler of the message SDK's time-outs; the SDK keeps it and calls nothing of it here.
 */
public interface TimeOutScheduleProvider {
}
