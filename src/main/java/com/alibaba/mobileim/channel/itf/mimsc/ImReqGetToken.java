/*
 * Holds a client data string and a type byte for an outgoing request encoded by the native
 * packData. unpackData returns 0 without reading its input, so the type is only encoded.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImReqGetToken
  implements ItfPacker
{
  public static final int CMD_ID = 16777222;
  private String clientusedata_;
  private byte type_;

  public String getClientusedata()
  {
    return this.clientusedata_;
  }

  public byte getType()
  {
    return this.type_;
  }

  public native byte[] packData();

  public void setClientusedata(String clientusedata)
  {
    this.clientusedata_ = clientusedata;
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
