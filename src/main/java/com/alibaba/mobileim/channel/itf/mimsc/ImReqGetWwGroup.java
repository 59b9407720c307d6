/*
 * Holds one int timestamp for an outgoing request encoded by the native packData; unpackData
 * ignores its input and returns 0.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImReqGetWwGroup
  implements ItfPacker
{
  public static final int CMD_ID = 33554438;
  private int timestamp_;

  public int getTimestamp()
  {
    return this.timestamp_;
  }

  public native byte[] packData();

  public void setTimestamp(int timestamp)
  {
    this.timestamp_ = timestamp;
  }

  public int unpackData(byte[] data)
  {
    return 0;
  }
}
