package com.taobao.message.kit.provider;

/**
 * The time-out scheduler that the message SDK keeps when the app gives none.
 */
public class DefaultTimeOutScheduleProvider implements TimeOutScheduleProvider {
}
