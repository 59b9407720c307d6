package com.taobao.message.ripple.protocol.body;

import java.util.Map;

/**
 * The body of a session update from the server: the session's fields (its data as a JSON string).
 */
public class ChatSessionBody {

    public TypeData typeData;

    /**
     * The fields of the session.
     */
    public static class TypeData {
        public String sessionId;
        public int type;
        public int status;
        public String entityId;
        public String sessionData;
        public String tag;
        public Map<String, String> ext;
        public long serverTime;
        public Map<String, String> target;
    }
}
