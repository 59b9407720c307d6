package com.alibaba.mobileim.channel.event;

import java.util.List;

/** Told of the contacts' pushes: a contact's request or answer, and the friends that the server recommends. */
public interface ContactListener {
  void onContactNotify(byte type, String contactId, String nick, String message, boolean dingdong);

  void onRecommendFriend(List friends, boolean dingdong);
}
