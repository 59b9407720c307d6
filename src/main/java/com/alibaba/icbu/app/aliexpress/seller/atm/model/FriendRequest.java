package com.alibaba.icbu.app.aliexpress.seller.atm.model;

/** A request to become a contact: its system message and, once fetched, the sender's profile. */
public class FriendRequest {
    private ChatMessage message;
    private ChatSession profile;

    public ChatMessage getMessage() {
        return message;
    }

    public void setMessage(ChatMessage message) {
        this.message = message;
    }

    public ChatSession getProfile() {
        return profile;
    }

    public void setProfile(ChatSession profile) {
        this.profile = profile;
    }
}
