/*
 * Carries one ReadTimes record through the buffer helpers inherited from PackData. packData sizes
 * the buffer with size(), then packBody writes a count byte, a type tag 9 and the record;
 * unpackBody checks both header bytes before decoding.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

public class ImNtfMessageRead extends PackData
{
  public static final int CMD_ID = 16908818;
  private ReadTimes readTimes_ = new ReadTimes();

  private void packBody()
  {
    setOutCursor(0);
    packByte((byte)1);
    packByte((byte)9);
    this.readTimes_.packData(this);
  }

  /**
   * Returns 0 on success, 3 for a field count below 1, 5 for any other type tag, a PackException's
   * code, or 7 on other exceptions.
   */
  private int unpackBody(byte[] data)
  {
    int i = 0;
    try
    {
      resetInBuff(data);
      if (unpackByte() < 1)
      {
        i = 3;
        return i;
      }
      if (unpackFieldType().baseType_ != 9)
        return 5;
      this.readTimes_ = new ReadTimes();
      this.readTimes_.unpackData(this);
      return 0;
    }
    catch (PackException e)
    {
      e.printStackTrace();
      i = e.getErrcode();
      return i;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 7;
  }

  public ReadTimes getReadTimes()
  {
    return this.readTimes_;
  }

  public byte[] packData()
  {
    byte[] buffer = new byte[size()];
    resetOutBuff(buffer);
    packBody();
    return buffer;
  }

  public void setReadTimes(ReadTimes readTimes)
  {
    this.readTimes_ = readTimes;
  }

  public int size()
  {
    // Two header bytes plus the record; for example a 13-byte record gives 15, which is padded to
    // 16.
    int i = 2 + this.readTimes_.size();
    // pad up to a multiple of 8 bytes
    if (i % 8 != 0)
      i += 8 - i % 8;
    return i;
  }

  public int unpackData(byte[] data)
  {
    return unpackBody(data);
  }
}
