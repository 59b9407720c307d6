/*
 * Holds a count and a last time, both ints, for a deprecated outgoing request encoded by the
 * native packData. unpackData ignores its input and returns 0; both values default to 0.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

@Deprecated
public class ImReqDelofflinemsg
  implements ItfPacker
{
  public static final int CMD_ID = 16777247;
  private int count_;
  private int lastTime_;

  public int getCount()
  {
    return this.count_;
  }

  public int getLastTime()
  {
    return this.lastTime_;
  }

  public native byte[] packData();

  public void setCount(int count)
  {
    this.count_ = count;
  }

  public void setLastTime(int lastTime)
  {
    this.lastTime_ = lastTime;
  }

  public int unpackData(byte[] data)
  {
    return 0;
  }
}
