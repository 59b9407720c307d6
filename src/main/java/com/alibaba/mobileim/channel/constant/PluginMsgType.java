package com.alibaba.mobileim.channel.constant;

/** The kinds of plug-in push: a plug-in's message and an operation tip. */
public enum PluginMsgType {
  plugin_msg(1),
  operation_msg(2);

  private final int value;

  PluginMsgType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /** The constant of the value given, or null for a value that none has. */
  public static PluginMsgType fromValue(int value) {
    for (PluginMsgType each : values()) {
      if (each.value == value) {
        return each;
      }
    }
    return null;
  }
}
