package com.alibaba.icbu.app.aliexpress.seller.atm.model;

/**
 * A conversation of the older IM's list: its id (the contact's IM id), the contact's profile, its last time
 * and the app's chat page of its session.
 */
public class ConversationItem {
    private final String conversationId;
    private ChatSession session;
    private final long time;
    private final String chatPage;

    public ConversationItem(String conversationId, ChatSession session, long time, String chatPage) {
        this.conversationId = conversationId;
        this.session = session;
        this.time = time;
        this.chatPage = chatPage;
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

    public String getChatPage() {
        return chatPage;
    }
}
