package com.taobao.message.ripple.datasource.dataobject;

import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

/**
 * A page of a session's messages read from the local store, with the time span of the stored
 * segment that it comes from (-1 where the store holds no such segment).
 */
public class MessageQueryResult {

    private List<MessageModel> messages;
    private long segmentStartTime;
    private long segmentEndTime;

    public List<MessageModel> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageModel> messages) {
        this.messages = messages;
    }

    public long getSegmentStartTime() {
        return segmentStartTime;
    }

    public void setSegmentStartTime(long segmentStartTime) {
        this.segmentStartTime = segmentStartTime;
    }

    public long getSegmentEndTime() {
        return segmentEndTime;
    }

    public void setSegmentEndTime(long segmentEndTime) {
        this.segmentEndTime = segmentEndTime;
    }
}
