/*
 * Tells where a conversation list query comes from: the session list, or unknown.
 */
package com.taobao.message.common.inter.service.type;

public enum ConversationScenario {
    /**
     * 从会话列表查询list
     */
    FromSessionList,

    /**
     * 未知
     */
    FromUnknown
}
