package com.alibaba.mobileim.channel;

/**
 * A span of a chat that the older IM's chat asks the IM server to sync: its begin and its end, in the
 * chat messages' time.
 */
public class SyncInfo {
    private final long begin;
    private final long end;

    public SyncInfo(long begin, long end) {
        this.begin = begin;
        this.end = end;
    }

    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }
}
