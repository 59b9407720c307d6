package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * A message that another account forwarded through the server (command 16908433), such as a voice
 * call's data. Its wire format is handled natively.
 */
public class ImNtfFwdMsg implements ItfPacker {
  private String fromId_;
  private String toId_;
  private long msgId_;
  private String message_;

  public String getFromId() {
    return this.fromId_;
  }

  public String getToId() {
    return this.toId_;
  }

  public long getMsgId() {
    return this.msgId_;
  }

  public String getMessage() {
    return this.message_;
  }

  public native byte[] packData();

  public native int unpackData(byte[] data);
}
