/*
 * Holds a count and a timestamp, both ints defaulting to 0, for an outgoing request encoded by the
 * native packData; unpackData ignores its input and returns 0.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImReqGetUnionContact
  implements ItfPacker
{
  public static final int CMD_ID = 33554433;
  private int count_;
  private int timestamp_;

  public int getCount()
  {
    return this.count_;
  }

  public int getTimestamp()
  {
    return this.timestamp_;
  }

  public native byte[] packData();

  public void setCount(int count)
  {
    this.count_ = count;
  }

  public void setTimestamp(int timestamp)
  {
    this.timestamp_ = timestamp;
  }

  public int unpackData(byte[] data)
  {
    return 0;
  }
}
