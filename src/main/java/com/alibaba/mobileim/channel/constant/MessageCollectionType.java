package com.alibaba.mobileim.channel.constant;

/** The kinds of message that the IM server pushes (the biz id of a push), each of which a bound app may subscribe to. */
public enum MessageCollectionType {
  Biz_WW_P2P(1),
  Biz_PAMSG_P2P(3),
  Biz_BG_P2P(5),
  Biz_WX_P2P(8),
  Biz_WX_OTHER(10);

  private final int value;

  MessageCollectionType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /** The constant of the value given, or null for a value that none has. */
  public static MessageCollectionType fromValue(int value) {
    for (MessageCollectionType each : values()) {
      if (each.value == value) {
        return each;
      }
    }
    return null;
  }
}
