package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * Outbound only: operation and reqData start null until set, and unpackData returns 0.
 */
public class ImReqOfflinemsg
  implements ItfPacker
{
  public static final int CMD_ID = 16777245;
  private String operation_;
  private String reqData_;

  public String getOperation()
  {
    return this.operation_;
  }

  public String getReqData()
  {
    return this.reqData_;
  }

  public native byte[] packData();

  public void setOperation(String operation)
  {
    this.operation_ = operation;
  }

  public void setReqData(String reqData)
  {
    this.reqData_ = reqData;
  }

  public int unpackData(byte[] data)
  {
    return 0;
  }
}
