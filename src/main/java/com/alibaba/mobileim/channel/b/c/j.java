package com.alibaba.mobileim.channel.b.c;

/**
 * A span of a chat that the older IM's chat asks the IM server to sync (its obfuscated name): a() its
 * start, b() its end, in the chat messages' time.
 */
public class j {
    private final long begin;
    private final long end;

    public j(long begin, long end) {
        this.begin = begin;
        this.end = end;
    }

    public long a() {
        return begin;
    }

    public long b() {
        return end;
    }
}
