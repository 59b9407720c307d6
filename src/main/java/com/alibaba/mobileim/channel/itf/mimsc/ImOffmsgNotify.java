/*
 * Holds a count and a size, both ints filled by the native unpackData; packData returns null.
 * Unlike the other packers in this package it declares no CMD_ID constant.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

@Deprecated
public class ImOffmsgNotify
  implements ItfPacker
{
  private int count_;
  private int size_;

  public int getCount()
  {
    return this.count_;
  }

  public int getSize()
  {
    return this.size_;
  }

  public byte[] packData()
  {
    return null;
  }

  public void setCount(int count)
  {
    this.count_ = count;
  }

  public void setSize(int size)
  {
    this.size_ = size;
  }

  public native int unpackData(byte[] data);
}
