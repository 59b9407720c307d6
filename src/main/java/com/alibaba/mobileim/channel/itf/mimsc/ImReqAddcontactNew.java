/*
 * Holds an outgoing request made of a ContactInfo, a message, a support flag and a type byte,
 * encoded by the native packData; unpackData ignores its input and returns 0.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImReqAddcontactNew
  implements ItfPacker
{
  public static final int CMD_ID = 33554434;
  /**
   * Starts as an empty ContactInfo, so getContact returns non-null unless setContact(null) is
   * called.
   */
  private ContactInfo contact_ = new ContactInfo();
  private String message_;
  /**
   * Defaults to 1 until a setter changes it.
   */
  private int supportFlag_ = 1;
  private byte type_;

  public ContactInfo getContact()
  {
    return this.contact_;
  }

  public String getMessage()
  {
    return this.message_;
  }

  public int getSupportFlag()
  {
    return this.supportFlag_;
  }

  public byte getType()
  {
    return this.type_;
  }

  public native byte[] packData();

  public void setContact(ContactInfo contact)
  {
    this.contact_ = contact;
  }

  public void setMessage(String message)
  {
    this.message_ = message;
  }

  public void setSupportFlag(int supportFlag)
  {
    this.supportFlag_ = supportFlag;
  }

  public void setType(byte type)
  {
    this.type_ = type;
  }

  public int unpackData(byte[] data)
  {
    return 0;
  }
}
