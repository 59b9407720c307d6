package com.alibaba.mobileim.channel.event;

import java.util.List;
import com.alibaba.mobileim.channel.message.ReadTimeItem;

/** Told of the read times of the conversations, and of the end of the offline messages' push. */
public interface ReadTimeListener {
  void onFinishPushOfflineMsg();

  void onMessageReadTimeNotify(ReadTimeItem readTimeItem);

  void onMessageReadTimeRsp(List readTimeItems, int code);
}
