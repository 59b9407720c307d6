package com.alibaba.mobileim.channel.event;

import java.util.List;
import java.util.Map;
import com.alibaba.mobileim.channel.constant.MessageCollectionType;

/** Told of the messages of the background (private) kind; true when a callback handled them. */
public interface IPrivateMessageCallback {
  boolean onPrivateMessage(String contactId, List messages, MessageCollectionType type, boolean dingdong);

  boolean onPrivateMessages(Map messagesByContact, MessageCollectionType type, boolean dingdong);
}
