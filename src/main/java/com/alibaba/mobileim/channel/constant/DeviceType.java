package com.alibaba.mobileim.channel.constant;

/** The kind of device that logs in to the IM server. */
public enum DeviceType {
  phone(1);

  private final byte value;

  DeviceType(int value) {
    this.value = (byte) value;
  }

  public byte getValue() {
    return value;
  }

  /** The constant of the value given, or null for a value that none has. */
  public static DeviceType fromValue(int value) {
    for (DeviceType each : values()) {
      if (each.value == value) {
        return each;
      }
    }
    return null;
  }
}
