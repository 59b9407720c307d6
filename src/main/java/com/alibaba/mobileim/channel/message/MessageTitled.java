package com.alibaba.mobileim.channel.message;

/** A message's title. */
public interface MessageTitled {

  String getTitle();
}
