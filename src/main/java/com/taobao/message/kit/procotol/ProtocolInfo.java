package com.taobao.message.kit.procotol;

/**
 * One piece of data that the server sends: its header (which type of data it is) and its body
 * read into the type's model.
 */
public class ProtocolInfo {

    public HeadInfo header;
    public Object bodyEntity;

    /**
     * The header of a piece of server data: its type (1 a message, 12 a session update).
     */
    public static class HeadInfo {
        public int type;
    }
}
