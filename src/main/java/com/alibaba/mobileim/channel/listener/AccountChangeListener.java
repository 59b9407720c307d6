package com.alibaba.mobileim.channel.listener;

/** Told when an account logs in to or out of the IM channel's service through another app. */
public interface AccountChangeListener {
  void onAccountChange(int eventType, String info);
}
