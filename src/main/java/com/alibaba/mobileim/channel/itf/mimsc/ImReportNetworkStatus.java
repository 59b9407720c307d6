/*
 * Carries a uid, device-type byte and status set once in the constructor, with no getters or
 * setters; native packData encodes them, and unpackData just returns 0.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImReportNetworkStatus
  implements ItfPacker
{
  public static final int CMD_ID = 16777360;
  private byte devtype_;
  private String status_;
  private String uid_;

  public ImReportNetworkStatus(String uid, byte devtype, String status)
  {
    this.uid_ = uid;
    this.devtype_ = devtype;
    this.status_ = status;
  }

  public native byte[] packData();

  public int unpackData(byte[] data)
  {
    return 0;
  }
}
