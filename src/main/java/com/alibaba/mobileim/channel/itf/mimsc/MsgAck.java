package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * The ack of a pushed message: its kind, the packed status or plug-in ack that it carries, and
 * whether the app handled the push (0) or not (1). Its wire format is handled natively.
 */
public class MsgAck implements ItfPacker {
  private byte type_;
  private byte[] message_;
  private byte ackResult_;

  public void setType(byte type) {
    this.type_ = type;
  }

  public void setMessage(byte[] message) {
    this.message_ = message;
  }

  public void setAckResult(byte ackResult) {
    this.ackResult_ = ackResult;
  }

  public native byte[] packData();

  public native int unpackData(byte[] data);
}
