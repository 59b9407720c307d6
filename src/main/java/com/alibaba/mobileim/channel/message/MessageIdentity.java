package com.alibaba.mobileim.channel.message;

/** A message's id and type. */
public interface MessageIdentity {

  long getId();

  int getType();
}
