package com.alibaba.mobileim.channel;

import java.util.List;

/** A message that the dispatcher holds: its id, kind, due time and the listener's arguments. */
interface PendingMessage {
  String getId();

  void setId(String id);

  MessageType getType();

  void setType(MessageType type);

  long getTime();

  void setTime(long time);

  List getParams();

  void addParam(Object param);
}
