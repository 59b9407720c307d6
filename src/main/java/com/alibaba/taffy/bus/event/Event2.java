/*
 * Plain event holder with topic, tag, data and two timestamps, each exposed through a getter and
 * setter that do no validation. The fields are protected so that subclasses can write them
 * directly: ExceptionEvent and WrapperEvent set topic in their constructors.
 */
package com.alibaba.taffy.bus.event;

/**
 * 
 * 事件对象：主题、标签与数据
 * 
 */
public class Event2 {

    protected String topic;
    protected String tag;
    protected Object data;
    protected long   sendTimestamp;
    protected long   createTimestamp;

    /**
     * Every field keeps its default, null or 0, until its setter is called.
     */
    public Event2() {

    }

    /**
     * 对应的event topic
     */
    public String getTopic() {
        return topic;
    }

    /**
     * 获取对应的tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * 获取携带的数据内容
     */
    public Object getData() {
        return data;
    }

    /**
     * 获取发送的时间戳
     */
    public long getSendTimestamp() {
        return sendTimestamp;
    }

    /**
     * 获取对象创建的时间戳
     */
    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setSendTimestamp(long timestamp) {
        this.sendTimestamp = timestamp;
    }

    public void setCreateTimestamp(long timestamp) {
        this.createTimestamp = timestamp;
    }

}
