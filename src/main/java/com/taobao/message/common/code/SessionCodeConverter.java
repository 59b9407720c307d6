package com.taobao.message.common.code;

/**
 * Reads a session's id from its code; a missing code has none.
 */
public class SessionCodeConverter {

    private SessionCodeConverter() {
    }

    public static String getSessionId(Code code) {
        return code == null ? null : code.getId();
    }
}
