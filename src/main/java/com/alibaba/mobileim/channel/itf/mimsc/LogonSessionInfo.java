/*
 * Carries six logon session values and converts them to and from a PackData stream. packData
 * writes a field count of 6 and then each value after a type tag, and unpackData reads that
 * sequence back, checking every tag. size returns a byte count for that packed form. The wire
 * order is appId, devtype, status, extraFlag, version, remark, which differs from the getter
 * order, so packData and unpackData must change together.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.PackData;
import com.alibaba.mobileim.channel.itf.PackException;

public class LogonSessionInfo
{
  private byte appId_;
  private byte devtype_;
  private byte extraFlag_;
  private String remark_;
  private byte status_;
  private String version_;

  public byte getAppId()
  {
    return this.appId_;
  }

  public byte getDevtype()
  {
    return this.devtype_;
  }

  public byte getExtraFlag()
  {
    return this.extraFlag_;
  }

  public String getRemark()
  {
    return this.remark_;
  }

  public byte getStatus()
  {
    return this.status_;
  }

  public String getVersion()
  {
    return this.version_;
  }

  public void packData(PackData data)
  {
    // Tag 2 goes before each byte field and tag 64 before each string, matching the baseType_
    // checks in unpackData.
    data.packByte((byte)6);
    data.packByte((byte)2);
    data.packByte(this.appId_);
    data.packByte((byte)2);
    data.packByte(this.devtype_);
    data.packByte((byte)2);
    data.packByte(this.status_);
    data.packByte((byte)2);
    data.packByte(this.extraFlag_);
    data.packByte((byte)64);
    data.packString(this.version_);
    data.packByte((byte)64);
    data.packString(this.remark_);
  }

  public void setAppId(byte appId)
  {
    this.appId_ = appId;
  }

  public void setDevtype(byte devtype)
  {
    this.devtype_ = devtype;
  }

  public void setExtraFlag(byte extraFlag)
  {
    this.extraFlag_ = extraFlag;
  }

  public void setRemark(String remark)
  {
    this.remark_ = remark;
  }

  public void setStatus(byte status)
  {
    this.status_ = status;
  }

  public void setVersion(String version)
  {
    this.version_ = version;
  }

  /**
   * A fixed 19 plus PackData.stringLen of version and remark; if packData gains or loses a field,
   * this constant has to change too.
   */
  public int size()
  {
    return 19 + PackData.stringLen(this.version_) + PackData.stringLen(this.remark_);
  }

  public void unpackData(PackData data)
    throws PackException
  {
    // j is the peer's field count. A count below 6 throws code 3, and any tag with the wrong
    // baseType_ throws code 5, by which point the earlier fields are already assigned. With j = 8,
    // the loop below calls peekField twice.
    int j = data.unpackByte();
    int i = 6;
    if (j < 6)
      throw new PackException(3, "PACK_LENGTH_ERROR");
    if (data.unpackFieldType().baseType_ != 2)
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.appId_ = data.unpackByte();
    if (data.unpackFieldType().baseType_ != 2)
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.devtype_ = data.unpackByte();
    if (data.unpackFieldType().baseType_ != 2)
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.status_ = data.unpackByte();
    if (data.unpackFieldType().baseType_ != 2)
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.extraFlag_ = data.unpackByte();
    if (data.unpackFieldType().baseType_ != 64)
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.version_ = data.unpackString();
    if (data.unpackFieldType().baseType_ != 64)
      throw new PackException(5, "PACK_TYPEMATCH_ERROR");
    this.remark_ = data.unpackString();
    // skip any remaining fields beyond the known ones
    while (i < j)
    {
      data.peekField();
      i += 1;
    }
  }
}
