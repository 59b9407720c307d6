package com.taobao.message.kit.provider;

/**
 * The app's pinyin conversion for the message SDK's name sorting; the SDK keeps it and calls
 * nothing of it here.
 */
public interface PinYinProvider {
}
