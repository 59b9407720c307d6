/*
 * Builds a request with no body: packData allocates the fixed 8 bytes from size(), resets the
 * output buffer and calls an empty packBody. unpackBody ignores its data and returns 0.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.PackData;

public class ImReqGetLogonInfo extends PackData
  implements ItfPacker
{
  public static final int CMD_ID = 67108865;

  private void packBody()
  {
  }

  private int unpackBody(byte[] data)
  {
    return 0;
  }

  public byte[] packData()
  {
    byte[] buffer = new byte[size()];
    resetOutBuff(buffer);
    packBody();
    return buffer;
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
