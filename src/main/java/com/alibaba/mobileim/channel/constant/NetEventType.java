package com.alibaba.mobileim.channel.constant;

/**
 * The system events that the IM channel tells its listeners: the network's kind and its strength,
 * and an account's login or logout through another app.
 */
public enum NetEventType {
  net_state(1),
  net_strength(2),
  account_login(3),
  account_logout(4);

  private final int value;

  NetEventType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
