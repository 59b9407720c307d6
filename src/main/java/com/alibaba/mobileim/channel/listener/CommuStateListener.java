package com.alibaba.mobileim.channel.listener;

/** Told of the network's changes that the IM channel's service sees: its kind and its strength. */
public interface CommuStateListener {
  void onCommuStateChange(int eventType, int value);
}
