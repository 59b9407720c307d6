package com.alibaba.mobileim.channel.constant;

/** An account's state on the IM channel: the presence that it shows (online, offline) and the progress of its login. */
public enum LoginState {
  idle(0),
  logining(1),
  success(2),
  fail(3),
  online(10),
  offline(11);

  private final byte value;

  LoginState(int value) {
    this.value = (byte) value;
  }

  public byte getValue() {
    return value;
  }

  /** The constant of the value given, or null for a value that none has. */
  public static LoginState fromValue(int value) {
    for (LoginState each : values()) {
      if (each.value == value) {
        return each;
      }
    }
    return null;
  }
}
