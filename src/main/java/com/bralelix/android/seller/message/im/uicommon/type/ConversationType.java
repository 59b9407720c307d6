package com.bralelix.android.seller.message.im.uicommon.type;

/**
 * @description: conversation的类型
 */
public enum ConversationType {
    /**
     * unknow
     */
    UNKNOW,
    /**
     * 私聊
     */
    PRIVATE,
    /**
     * 群聊
     */
    GROUP,
    /**
     * 聊天室
     */
    CHATROOM,
    /**
     * 订阅号消息
     */
    NOTICE,
    /**
     * 官方消息
     */
    SERVICE,

    /**
     * @desc 订阅号消息
     */
    SUBSCRIBE,

}
