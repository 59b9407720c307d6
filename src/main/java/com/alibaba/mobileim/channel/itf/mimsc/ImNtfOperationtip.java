/*
 * Holds a notification's raw message bytes, type byte, sender id and send time. The native
 * unpackData fills these fields from a received buffer, and packData returns null, so the type is
 * only decoded.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImNtfOperationtip
  implements ItfPacker
{
  public static final int CMD_ID = android.R.id.custom;
  /**
   * Shared by reference with callers of the getter and setter; no copy is made.
   */
  private byte[] message_;
  private byte msgType_;
  private String sendId_;
  private int sendTime_;

  public byte[] getMessage()
  {
    return this.message_;
  }

  public byte getMsgType()
  {
    return this.msgType_;
  }

  public String getSendId()
  {
    return this.sendId_;
  }

  public int getSendTime()
  {
    return this.sendTime_;
  }

  public byte[] packData()
  {
    return null;
  }

  public void setMessage(byte[] message)
  {
    this.message_ = message;
  }

  public void setMsgType(byte msgType)
  {
    this.msgType_ = msgType;
  }

  public void setSendId(String sendId)
  {
    this.sendId_ = sendId;
  }

  public void setSendTime(int sendTime)
  {
    this.sendTime_ = sendTime;
  }

  public native int unpackData(byte[] data);
}
