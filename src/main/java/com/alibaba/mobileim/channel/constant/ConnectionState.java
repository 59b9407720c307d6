package com.alibaba.mobileim.channel.constant;

/** Why the IM channel's connection was closed: by the user's other login or by the server. */
public enum ConnectionState {
  disconnect_user(4),
  disconnect_sys(5);

  private final int value;

  ConnectionState(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /** The constant of the value given, or null for a value that none has. */
  public static ConnectionState fromValue(int value) {
    for (ConnectionState each : values()) {
      if (each.value == value) {
        return each;
      }
    }
    return null;
  }
}
