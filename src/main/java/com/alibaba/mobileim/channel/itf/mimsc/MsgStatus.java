/*
 * Wraps a single int status; the native packData and unpackData produce and parse its byte form.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class MsgStatus
  implements ItfPacker
{
  private int status_;

  public int getStatus()
  {
    return this.status_;
  }

  public native byte[] packData();

  public void setStatus(int status)
  {
    this.status_ = status;
  }

  public native int unpackData(byte[] data);
}
