package com.taobao.message.common.code;

/**
 * Reads a message's ids from its code; a missing code has none.
 */
public class MessageCodeConverter {

    private MessageCodeConverter() {
    }

    public static String getMessageId(Code code) {
        return code == null ? null : code.getId();
    }

    public static String getClientId(Code code) {
        return code == null ? null : code.getClientId();
    }
}
