package com.alibaba.mobileim.channel.event;

/** Told of the voice calls' pushes: a call's announcement and its data. */
public interface VoipListener {
  void onVoipPrecall(long serialId, String from, String param, boolean dingdong, boolean calling);

  void onVoipTransport(long serialId, String data, String param);
}
