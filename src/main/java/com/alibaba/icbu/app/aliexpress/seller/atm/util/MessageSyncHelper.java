package com.alibaba.icbu.app.aliexpress.seller.atm.util;

import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatMessage;
import com.alibaba.mobileim.channel.SyncInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The spans of a chat to sync from the IM server, found from the messages that arrived while the chat
 * was open (ChatMessage, oldest first once sorted).
 */
public final class MessageSyncHelper {
    private static final MessageSyncHelper instance = new MessageSyncHelper();

    private MessageSyncHelper() {
    }

    public static MessageSyncHelper getInstance() {
        return instance;
    }

    /** Sorts the messages by time, oldest first. */
    public void sortMessages(List messages) {
        Collections.sort((List<ChatMessage>) messages, new Comparator<ChatMessage>() {
            @Override
            public int compare(ChatMessage first, ChatMessage second) {
                return Long.compare(first.getTime(), second.getTime());
            }
        });
    }

    /** The span that the arrived messages cover (the oldest's time to the newest's), null when none arrived. */
    public SyncInfo findLatestSyncInfo(List messages) {
        if (messages.isEmpty()) {
            return null;
        }
        return new SyncInfo(((ChatMessage) messages.get(0)).getTime(), ((ChatMessage) messages.get(messages.size() - 1)).getTime());
    }

    /**
     * The span from the time to the first arrived message after it (or at it, when inclusive), null when
     * none is.
     */
    public SyncInfo findSyncInfo(List messages, long time, boolean inclusive) {
        for (ChatMessage message : (List<ChatMessage>) messages) {
            if (message.getTime() > time || inclusive && message.getTime() == time) {
                return new SyncInfo(time, message.getTime());
            }
        }
        return null;
    }
}
