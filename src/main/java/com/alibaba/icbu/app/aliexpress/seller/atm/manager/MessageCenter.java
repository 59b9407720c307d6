package com.alibaba.icbu.app.aliexpress.seller.atm.manager;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The older IM's message centre: the page in front registers a handler for a kind of message (3: the
 * friend requests) and is handed each one that arrives; the friend requests are kept, newest first,
 * for the requests page to list.
 */
public class MessageCenter {
    public static final int TYPE_FRIEND_REQUEST = 3;

    private final SparseArray<Object> owners = new SparseArray<>();
    private final SparseArray<Handler> handlers = new SparseArray<>();
    private final List<com.alibaba.mobileim.channel.message.ChannelMessage> friendRequests = new ArrayList<>();

    /**
     * Registers the owner's handler for the type; a null handler takes the owner's registration off
     * (a newer page's stays).
     */
    public synchronized void setHandler(Object owner, Handler handler, int type) {
        if (handler != null) {
            owners.put(type, owner);
            handlers.put(type, handler);
        } else if (owners.get(type) == owner) {
            owners.remove(type);
            handlers.remove(type);
        }
    }

    /** The event centre's name of setHandler (the conversation page registers for type 1, its conversations' events). */
    public void bindHandler(Object owner, Handler handler, int type) {
        setHandler(owner, handler, type);
    }

    /** A friend request arrived: it is kept and handed (what 3) to the handler registered for it. */
    public void receiveFriendRequest(com.alibaba.mobileim.channel.message.ChannelMessage request) {
        Handler handler;
        synchronized (this) {
            friendRequests.add(0, request);
            handler = handlers.get(TYPE_FRIEND_REQUEST);
        }
        if (handler != null) {
            Message.obtain(handler, TYPE_FRIEND_REQUEST, request).sendToTarget();
        }
    }

    /** At most count of the friend requests kept, from the offset'th newest on. */
    public synchronized List<com.alibaba.mobileim.channel.message.ChannelMessage> getFriendRequests(int offset, int count) {
        int from = Math.min(Math.max(offset, 0), friendRequests.size());
        return new ArrayList<>(friendRequests.subList(from, Math.min(from + count, friendRequests.size())));
    }

    /** The friend request of the sender that waits for an answer (state 0), or null. */
    public synchronized com.alibaba.mobileim.channel.message.ChannelMessage findPendingFriendRequest(String senderId) {
        for (com.alibaba.mobileim.channel.message.ChannelMessage request : friendRequests) {
            if (request.getState() == 0 && request.getAuthor() != null && request.getAuthor().equalsIgnoreCase(senderId)) {
                return request;
            }
        }
        return null;
    }

    /** The sender's waiting friend requests take the answer's state (100 accepted, 101 rejected). */
    public synchronized void answerFriendRequest(String senderId, int state) {
        for (int i = 0; i < friendRequests.size(); i++) {
            com.alibaba.mobileim.channel.message.ChannelMessage request = friendRequests.get(i);
            if (request.getState() == 0 && request.getAuthor() != null && request.getAuthor().equalsIgnoreCase(senderId)) {
                friendRequests.set(i, new com.alibaba.mobileim.channel.message.ChannelMessage(request.getId(), request.getType(),
                        request.getAuthor(), request.getContent(), state));
            }
        }
    }

    public synchronized boolean removeFriendRequest(long requestId) {
        for (int i = 0; i < friendRequests.size(); i++) {
            if (friendRequests.get(i).getId() == requestId) {
                friendRequests.remove(i);
                return true;
            }
        }
        return false;
    }
}
