package com.alibaba.mobileim.channel.event;

import java.util.List;
import java.util.Map;

/** Told of the messages of one person to the account: pushed, offline, the peer's typing and read times. */
public interface P2PMessageListener {
  boolean onPushMessage(String contactId, List messages, boolean dingdong);

  void onPushMessages(Map messagesByContact, boolean dingdong);

  void onInputStatus(byte status, String contactId);

  void onMessageReadTime(String contactId, int time);

  void onMessageReadTimes(List readTimeItems, boolean push);
}
