/*
 * Encodes a single int, maxRecords_ (default 20), with the buffer helpers inherited from PackData:
 * packBody writes a count byte, type tag 6 and the int into the fixed 8-byte buffer from size().
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

public class ImReqReadTimes extends PackData
{
  public static final int CMD_ID = 16777745;
  private int maxRecords_ = 20;

  private void packBody()
  {
    setOutCursor(0);
    packByte((byte)1);
    packByte((byte)6);
    packInt(this.maxRecords_);
  }

  /**
   * A count below 1 returns 0 and keeps the current maxRecords_; a wrong tag returns 5, a
   * PackException is swallowed with 0, and other exceptions give 7.
   */
  private int unpackBody(byte[] data)
  {
    int i = 0;
    try
    {
      resetInBuff(data);
      if (unpackByte() >= 1)
      {
        if (unpackFieldType().baseType_ != 6)
          return 5;
        this.maxRecords_ = unpackInt();
      }
      return i;
    }
    catch (PackException e)
    {
      return i;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 7;
  }

  public int getMaxRecords()
  {
    return this.maxRecords_;
  }

  public byte[] packData()
  {
    byte[] buffer = new byte[size()];
    resetOutBuff(buffer);
    packBody();
    return buffer;
  }

  public void setMaxRecords(int maxRecords)
  {
    this.maxRecords_ = maxRecords;
  }

  public int size()
  {
    return 8;
  }

  public int unpackData(byte[] data)
  {
    return unpackBody(data);
  }
}
