package com.alibaba.mobileim.channel.constant;

/** The IM server's environments: the app's own (online) and the test ones, as kept in the settings. */
public enum DomainType {
  online(0);

  private final int value;

  DomainType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /** The constant of the value given, or null for a value that none has. */
  public static DomainType fromValue(int value) {
    for (DomainType each : values()) {
      if (each.value == value) {
        return each;
      }
    }
    return null;
  }
}
