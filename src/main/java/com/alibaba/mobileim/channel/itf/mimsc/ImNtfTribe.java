/*
 * Holds two strings, an operation and its data, that the native unpackData fills; packData returns
 * null, so it is only decoded. Neither string is parsed here.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImNtfTribe
  implements ItfPacker
{
  public static final int CMD_ID = 16908545;
  private String data_;
  private String operation_;

  public String getData()
  {
    return this.data_;
  }

  public String getOperation()
  {
    return this.operation_;
  }

  public byte[] packData()
  {
    return null;
  }

  public void setData(String data)
  {
    this.data_ = data;
  }

  public void setOperation(String operation)
  {
    this.operation_ = operation;
  }

  public native int unpackData(byte[] data);
}
