package com.alibaba.mobileim.channel.constant;

/** The kinds of a message as the IM server's protocol numbers them. */
public enum MsgType {
  image(1);

  private final int value;

  MsgType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
