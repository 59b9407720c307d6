package com.alibaba.mobileim.channel.event;

import java.util.List;

/** Told of the groups' (tribes') pushes: invitations, messages, system messages and read times. */
public interface TribeListener {
  void onTribeInvite(long tribeId, String tribeName, String manager, String tribeInfo, String memberInfo, boolean dingdong);

  void onTribeMessage(long tribeId, List messages, boolean dingdong);

  void onTribeSysMessage(long tribeId, List messages, boolean dingdong);

  void onTribeMessageReadTime(long tribeId, int time);

  void onTribeMessageReadTimes(List readTimeItems, boolean push);
}
