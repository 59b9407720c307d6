/*
 * Maps three message categories to short string prefixes, each fixed by its constant and read back
 * through getPrefix.
 */
package com.bralelix.android.seller.message.im.uicommon.type;

/**
 * Description : 业务聊天类型
 **/

public enum BusinessMessageType {
    FEED("n_"),         // feed流

    CHAT_FLOW("c_"),    // 对话流

    ALL("a_");          // 全部消息

    BusinessMessageType(String type) {
        this.prefix = type;
    }

    private String prefix;

    public String getPrefix() {
        return prefix;
    }
}
