/*
 * Keeps a raw, untyped ArrayList of messages; the native packData and unpackData do all conversion
 * to and from bytes.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

public class MessageBody
  implements ItfPacker
{
  private ArrayList messageList_;

  public ArrayList getMessageList()
  {
    return this.messageList_;
  }

  public native byte[] packData();

  public void setMessageList(ArrayList messageList)
  {
    this.messageList_ = messageList;
  }

  public native int unpackData(byte[] data);
}
