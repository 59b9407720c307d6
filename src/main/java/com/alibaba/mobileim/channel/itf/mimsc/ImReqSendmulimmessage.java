/*
 * Holds one outgoing message addressed to a raw ArrayList of target ids, with body bytes, message
 * id, type bytes and nickname, encoded by the native packData. unpackData ignores its input and
 * returns 0.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

public class ImReqSendmulimmessage
  implements ItfPacker
{
  public static final int CMD_ID = 16777344;
  /**
   * Held by reference; neither the getter nor the setter copies the array.
   */
  private byte[] message_;
  private long msgId_;
  private byte msgType_;
  private String nickName_;
  /**
   * Raw list, so element types are unchecked; it starts null until setTargetidList is called.
   */
  private ArrayList targetidList_;
  private byte type_;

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

  public ArrayList getTargetidList()
  {
    return this.targetidList_;
  }

  public byte getType()
  {
    return this.type_;
  }

  public native byte[] packData();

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

  public void setTargetidList(ArrayList targetidList)
  {
    this.targetidList_ = targetidList;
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
