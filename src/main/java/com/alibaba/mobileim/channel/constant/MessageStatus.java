package com.alibaba.mobileim.channel.constant;

/** The state of a message that the IM channel acknowledges to the server. */
public enum MessageStatus {
  received(1);

  private final int value;

  MessageStatus(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /** The constant of the value given, or null for a value that none has. */
  public static MessageStatus fromValue(int value) {
    for (MessageStatus each : values()) {
      if (each.value == value) {
        return each;
      }
    }
    return null;
  }
}
