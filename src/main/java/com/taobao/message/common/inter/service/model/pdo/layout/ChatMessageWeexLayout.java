package com.taobao.message.common.inter.service.model.pdo.layout;

/**
 * The layout of a message card drawn by the web container.
 */
public class ChatMessageWeexLayout extends ChatMessageLayout {
}
