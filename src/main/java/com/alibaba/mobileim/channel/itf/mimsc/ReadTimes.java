/*
 * Carries read-state for one contact: contact, timestamp, message count, last message time and
 * last message bytes. It packs to or from a PackData stream as a field count of 5 followed by
 * tagged values. packData and unpackData share one field order, and size gives a byte count for
 * the packed form.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

public class ReadTimes
{
  private String contact_;
  /**
   * Starts as an empty array, not null, so size() can read its length before any message is set.
   */
  private byte[] lastMessage_ = new byte[0];
  private long lastmsgTime_;
  private int msgCount_;
  private int timestamp_;

  public String getContact()
  {
    return this.contact_;
  }

  public byte[] getLastMessage()
  {
    return this.lastMessage_;
  }

  public long getLastmsgTime()
  {
    return this.lastmsgTime_;
  }

  public int getMsgCount()
  {
    return this.msgCount_;
  }

  public int getTimestamp()
  {
    return this.timestamp_;
  }

  public void packData(PackData data)
  {
    // Tag 64 goes before the string and the byte array, 6 before each int and 7 before the long.
    data.packByte((byte)5);
    data.packByte((byte)64);
    data.packString(this.contact_);
    data.packByte((byte)6);
    data.packInt(this.timestamp_);
    data.packByte((byte)6);
    data.packInt(this.msgCount_);
    data.packByte((byte)7);
    data.packLong(this.lastmsgTime_);
    data.packByte((byte)64);
    data.packBytes(this.lastMessage_);
  }

  public void setContact(String contact)
  {
    this.contact_ = contact;
  }

  protected void setLastMessage(byte[] lastMessage)
  {
    this.lastMessage_ = lastMessage;
  }

  public void setLastmsgTime(long lastmsgTime)
  {
    this.lastmsgTime_ = lastmsgTime;
  }

  public void setMsgCount(int msgCount)
  {
    this.msgCount_ = msgCount;
  }

  public void setTimestamp(int timestamp)
  {
    this.timestamp_ = timestamp;
  }

  public int size()
  {
    // A fixed 30, plus PackData.stringLen of contact, plus the raw byte count of lastMessage; with
    // 10 message bytes, for example, the result is 40 plus the contact term.
    return 30 + PackData.stringLen(this.contact_) + this.lastMessage_.length;
  }

  public void unpackData(PackData data)
    throws PackException
  {
    // A count under 5 throws code 3, and a wrong tag throws code 5. With j = 7, the loop below
    // calls peekField twice.
    int j = data.unpackByte();
    int i = 5;
    if (j < 5)
      throw new PackException(3, "PACK_LENGTH_ERROR");
    if (data.unpackFieldType().baseType_ != 64)
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.contact_ = data.unpackString();
    if (data.unpackFieldType().baseType_ != 6)
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.timestamp_ = data.unpackInt();
    if (data.unpackFieldType().baseType_ != 6)
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.msgCount_ = data.unpackInt();
    if (data.unpackFieldType().baseType_ != 7)
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.lastmsgTime_ = data.unpackLong();
    if (data.unpackFieldType().baseType_ != 64)
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.lastMessage_ = data.unpackBytes();
    // skip any remaining fields beyond the known ones
    while (i < j)
    {
      data.peekField();
      i += 1;
    }
  }
}
