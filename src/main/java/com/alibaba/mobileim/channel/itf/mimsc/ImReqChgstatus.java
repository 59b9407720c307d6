/*
 * Holds two status bytes, a basic status and a predefined status, for an outgoing request encoded
 * by the native packData. unpackData ignores its input and returns 0; both bytes default to 0.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImReqChgstatus
  implements ItfPacker
{
  public static final int CMD_ID = 16777244;
  private byte basicStatus_;
  private byte predefStatus_;

  public byte getBasicStatus()
  {
    return this.basicStatus_;
  }

  public byte getPredefStatus()
  {
    return this.predefStatus_;
  }

  public native byte[] packData();

  public void setBasicStatus(byte basicStatus)
  {
    this.basicStatus_ = basicStatus;
  }

  public void setPredefStatus(byte predefStatus)
  {
    this.predefStatus_ = predefStatus;
  }

  public int unpackData(byte[] data)
  {
    return 0;
  }
}
