package com.alibaba.mobileim.channel.message;

/** A message's state of sending and its count. */
public interface MessageStatused {

  int getStatus();

  int getCount();
}
