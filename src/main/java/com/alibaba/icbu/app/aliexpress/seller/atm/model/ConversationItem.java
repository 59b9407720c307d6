package com.alibaba.icbu.app.aliexpress.seller.atm.model;

/**
 * A conversation of the older IM's list: its id (the contact's IM id), the contact's profile and its last time.
 */
public class ConversationItem {
    private final String conversationId;
    private ChatSession session;
    private final long time;

    public ConversationItem(String conversationId, ChatSession session, long time) {
        this.conversationId = conversationId;
        this.session = session;
        this.time = time;
    }

    public String getConversationId() {
        return conversationId;
    }

    public ChatSession getSession() {
        return session;
    }

    public void setSession(ChatSession session) {
        this.session = session;
    }

    public long getTime() {
        return time;
    }
}
