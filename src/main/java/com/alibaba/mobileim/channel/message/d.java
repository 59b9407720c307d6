package com.alibaba.mobileim.channel.message;

/**
 * A chat message of the IM channel as the older IM's chat reads it (its obfuscated name): the message
 * (e) with i() its time, in milliseconds.
 */
public class d extends e {
    private final long time;

    public d(long id, int type, String author, String content, long time) {
        super(id, type, author, content, 0);
        this.time = time;
    }

    public long i() {
        return time;
    }
}
