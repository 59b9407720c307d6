/*
 * Holds one incoming chat message: raw body bytes, message id, type byte, sender id and nickname,
 * and a send time. The native unpackData fills the fields from a received buffer; packData returns
 * null, so the object is only decoded, never encoded.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImNtfImmessage
  implements ItfPacker
{
  public static final int CMD_ID = android.R.id.summary;
  /**
   * The getter and setter hand over this same array, so changes a caller makes to it are seen here
   * too.
   */
  private byte[] message_;
  private long msgId_;
  private byte msgType_;
  private String nickName_;
  private String sendId_;
  private int sendTime_;

  public byte[] getMessage()
  {
    return this.message_;
  }

  public long getMsgId()
  {
    return this.msgId_;
  }

  public byte getMsgType()
  {
    return this.msgType_;
  }

  public String getNickName()
  {
    return this.nickName_;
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

  public void setMsgId(long msgId)
  {
    this.msgId_ = msgId;
  }

  public void setMsgType(byte msgType)
  {
    this.msgType_ = msgType;
  }

  public void setNickName(String nickName)
  {
    this.nickName_ = nickName;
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
