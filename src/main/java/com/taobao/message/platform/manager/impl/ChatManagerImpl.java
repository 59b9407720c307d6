/*
 * An implementation of the chat manager that has no members of its own.
 */
package com.taobao.message.platform.manager.impl;

import com.taobao.message.platform.manager.ChatManager;

public class ChatManagerImpl implements ChatManager {
}
