package com.alibaba.mobileim.channel.constant;

/** The kinds of message in a group (tribe). */
public enum TribeMsgType {
  image(1),
  sysAdd2Tribe(10),
  sysCloseTribe(11),
  sysDelMember(12),
  sysQuitTribe(13);

  private final int value;

  TribeMsgType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /** The constant of the value given, or null for a value that none has. */
  public static TribeMsgType fromValue(int value) {
    for (TribeMsgType each : values()) {
      if (each.value == value) {
        return each;
      }
    }
    return null;
  }
}
