package com.alibaba.mobileim.channel.event;

import java.util.List;
import java.util.Map;

/** Told of the public accounts' messages to the account and of their read times. */
public interface PublicMessageListener {
  boolean onPushPublicMessage(String accountId, List messages, boolean dingdong);

  boolean onPushPublicMessages(Map messagesByAccount, boolean dingdong);

  void onPubMessageReadTime(String accountId, int time);

  void onPubMessageReadTimes(List readTimeItems, boolean push);
}
