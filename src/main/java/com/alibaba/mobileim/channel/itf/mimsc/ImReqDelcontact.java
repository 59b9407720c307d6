/*
 * Carries a raw ArrayList of contacts for an outgoing request encoded by the native packData;
 * unpackData returns 0. The list is held by reference and starts null.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

public class ImReqDelcontact
  implements ItfPacker
{
  public static final int CMD_ID = 33554436;
  private ArrayList contactList_;

  public ArrayList getContactList()
  {
    return this.contactList_;
  }

  public native byte[] packData();

  public void setContactList(ArrayList contactList)
  {
    this.contactList_ = contactList;
  }

  public int unpackData(byte[] data)
  {
    return 0;
  }
}
