package com.taobao.message.platform.manager;

/**
 * The account's chat manager, registered per account when its SDK starts.
 */
public interface ChatManager {
}
