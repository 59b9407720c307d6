package com.zalnotra.android.share.platform;

/**
 * A platform's sub-channel (Instagram's feed, story and direct); the lower priority comes first.
 */
public enum PlatformSubChannel {
    INS_FEED(1),
    INS_STORY(2),
    INS_DIRECT(3);

    public final int priority;

    PlatformSubChannel(int priority) {
        this.priority = priority;
    }
}
