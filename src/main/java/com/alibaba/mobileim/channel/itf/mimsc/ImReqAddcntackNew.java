/*
 * Holds the contact id, group id, message, nickname and opcode byte of an outgoing request, set
 * through setters and encoded by the native packData. unpackData ignores its input and returns 0,
 * so the type is only encoded, never decoded.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImReqAddcntackNew
  implements ItfPacker
{
  public static final int CMD_ID = 33554437;
  private String contactId_;
  /**
   * A 64-bit id, while the other identifiers in this class are strings.
   */
  private long groupId_;
  private String message_;
  private String nickName_;
  private byte opcode_;

  public String getContactId()
  {
    return this.contactId_;
  }

  public long getGroupId()
  {
    return this.groupId_;
  }

  public String getMessage()
  {
    return this.message_;
  }

  public String getNickName()
  {
    return this.nickName_;
  }

  public byte getOpcode()
  {
    return this.opcode_;
  }

  public native byte[] packData();

  public void setContactId(String contactId)
  {
    this.contactId_ = contactId;
  }

  public void setGroupId(long groupId)
  {
    this.groupId_ = groupId;
  }

  public void setMessage(String message)
  {
    this.message_ = message;
  }

  public void setNickName(String nickName)
  {
    this.nickName_ = nickName;
  }

  public void setOpcode(byte opcode)
  {
    this.opcode_ = opcode;
  }

  public int unpackData(byte[] data)
  {
    return 0;
  }
}
