/*
 * Holds an operation type byte with a peer id, peer name and message text. The native unpackData
 * fills these from bytes. packData returns null, so values reach this object by decoding or
 * through setters rather than being encoded here.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class NotifyContactOperate
  implements ItfPacker
{
  private String message_;
  private byte optype_;
  private String peerId_;
  private String peerName_;

  public String getMessage()
  {
    return this.message_;
  }

  public byte getOptype()
  {
    return this.optype_;
  }

  public String getPeerId()
  {
    return this.peerId_;
  }

  public String getPeerName()
  {
    return this.peerName_;
  }

  public byte[] packData()
  {
    return null;
  }

  public void setMessage(String message)
  {
    this.message_ = message;
  }

  public void setOptype(byte optype)
  {
    this.optype_ = optype;
  }

  public void setPeerId(String peerId)
  {
    this.peerId_ = peerId;
  }

  public void setPeerName(String peerName)
  {
    this.peerName_ = peerName;
  }

  public native int unpackData(byte[] data);
}
