package com.taobao.message.kit.provider.listener;

/**
 * Told how an upload of the message SDK's file provider ends.
 */
public interface FileUpdateListener {
}
