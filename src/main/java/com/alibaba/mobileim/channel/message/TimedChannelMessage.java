package com.alibaba.mobileim.channel.message;

/**
 * A chat message of the IM channel as the older IM's chat reads it: the message (ChannelMessage) with
 * its time, in milliseconds.
 */
public class TimedChannelMessage extends ChannelMessage {
    private final long time;

    public TimedChannelMessage(long id, int type, String author, String content, long time) {
        super(id, type, author, content, 0);
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
