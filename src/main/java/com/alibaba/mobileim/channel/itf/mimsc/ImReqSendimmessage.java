/*
 * Holds one outgoing chat message: body bytes, message id, type bytes, target id and nickname,
 * encoded by the native packData. The app id is fixed by the constructor and has no getter or
 * setter; unpackData ignores its input and returns 0.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImReqSendimmessage
  implements ItfPacker
{
  public static final int CMD_ID = 16777249;
  /**
   * Held by reference; setMessage does not copy the array.
   */
  private byte[] message_;
  private long msgId_;
  private byte msgType_;
  private String nickName_;
  private String targetId_;
  private byte type_;
  private int app_id = 0;

  /**
   * The only place app_id is set; the value is stored as given.
   */
  public ImReqSendimmessage(int appKey)
  {
    app_id = appKey;
  }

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

  public String getTargetId()
  {
    return this.targetId_;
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

  public void setTargetId(String targetId)
  {
    this.targetId_ = targetId;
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
