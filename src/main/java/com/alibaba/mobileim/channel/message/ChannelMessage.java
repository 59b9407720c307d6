package com.alibaba.mobileim.channel.message;

/**
 * A message of the IM channel as the older IM's pages read it: its id, its type, its author, its
 * content and the number that the channel gives it with its kind (a friend request's state).
 */
public class ChannelMessage {
    private final long id;
    private final int type;
    private final String author;
    private final String content;
    private final int state;

    public ChannelMessage(long id, int type, String author, String content, int state) {
        this.id = id;
        this.type = type;
        this.author = author;
        this.content = content;
        this.state = state;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public int getState() {
        return state;
    }
}
