package com.taobao.message.ripple.protocol.body;

import java.util.Map;

/**
 * The body of a message from the server: the message's fields (its template data as a JSON
 * string), laid out as a session update's body is, and the layout of its card ("card": the card
 * type that shows its template).
 */
public class ChatMessageServerBody {
    public TypeData typeData;
    public Map<String, Object> layoutData;

    /**
     * The fields of the message.
     */
    public static class TypeData {
        public String messageId;
        public String clientId;
        public String sessionId;
        public String senderId;
        public int senderAccountType;
        public String receiverId;
        public int receiverAccountType;
        public long sendTime;
        public long serverTime;
        public int status;
        public int templateType;
        public String templateData;
        public int readStatus;
        public Map<String, String> ext;
    }
}
