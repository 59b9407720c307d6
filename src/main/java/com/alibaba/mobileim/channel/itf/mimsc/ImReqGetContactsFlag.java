/*
 * Holds a raw ArrayList of contacts and an int type for an outgoing request encoded by the native
 * packData. unpackData returns 0 without reading. The list starts null and is shared by reference
 * with callers.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

public class ImReqGetContactsFlag
  implements ItfPacker
{
  public static final int CMD_ID = 16777299;
  private ArrayList contactList_;
  private int type_;

  public ArrayList getContactList()
  {
    return this.contactList_;
  }

  public int getType()
  {
    return this.type_;
  }

  public native byte[] packData();

  public void setContactList(ArrayList contactList)
  {
    this.contactList_ = contactList;
  }

  public void setType(int type)
  {
    this.type_ = type;
  }

  public int unpackData(byte[] data)
  {
    return 0;
  }
}
