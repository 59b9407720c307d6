package com.taobao.message.ripple.segment;

/**
 * The kinds of segment a conversation's inbox keeps: the time ranges of its messages that the
 * local store holds whole.
 */
public final class SegmentTypeConstant {
    public static final int TYPE_MESSAGE = MixInbox.DEFAULT_TYPE;

    private SegmentTypeConstant() {
    }
}
