package com.alibaba.mobileim.channel.message;

/** When a message was sent. */
public interface MessageTimed {

  long getTimestamp();
}
