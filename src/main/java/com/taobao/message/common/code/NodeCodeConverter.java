package com.taobao.message.common.code;

/**
 * Reads a tree node's id from its code; a missing code has none.
 */
public class NodeCodeConverter {

    private NodeCodeConverter() {
    }

    public static String getNodeId(Code code) {
        return code == null ? null : code.getId();
    }
}
