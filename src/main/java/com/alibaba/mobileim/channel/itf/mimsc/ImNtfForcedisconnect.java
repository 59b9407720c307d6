/*
 * Holds the ip, remark, type byte and uuid carried by an incoming notification, filled by the
 * native unpackData and read through the getters. packData returns null, so this type produces no
 * outgoing bytes; the setters only change the in-memory fields.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class ImNtfForcedisconnect
  implements ItfPacker
{
  public static final int CMD_ID = android.R.id.hint;
  private String ip_;
  private String remark_;
  private byte type_;
  private String uuid_;

  public String getIp()
  {
    return this.ip_;
  }

  public String getRemark()
  {
    return this.remark_;
  }

  public byte getType()
  {
    return this.type_;
  }

  public String getUuid()
  {
    return this.uuid_;
  }

  public byte[] packData()
  {
    return null;
  }

  public void setIp(String ip)
  {
    this.ip_ = ip;
  }

  public void setRemark(String remark)
  {
    this.remark_ = remark;
  }

  public void setType(byte type)
  {
    this.type_ = type;
  }

  public void setUuid(String uuid)
  {
    this.uuid_ = uuid;
  }

  public native int unpackData(byte[] data);
}
