package com.taobao.message.kit.provider.listener;

/**
 * Told how a download of the message SDK's file provider ends.
 */
public interface FileDownloadListener {
}
