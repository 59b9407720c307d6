package com.alibaba.mobileim.channel.listener;

/** Told when the IM channel's service is connected, or cannot be (with the reason's code). */
public interface ServiceConnectListener {
  void onServiceConnect();

  void onUnavailable(int code);
}
