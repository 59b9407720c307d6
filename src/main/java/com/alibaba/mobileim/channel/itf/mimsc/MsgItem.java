/*
 * Holds one message part, with plain getters and setters and no encoding of its own: raw data
 * bytes, a URL, a sub-type byte, file size, play time and a receiver flag.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

public class MsgItem
{
  private byte[] data_;
  private int fileSize_;
  private int playTime_;
  /**
   * Defaults to 65535 (all 16 low bits set) instead of 0, so an item never given setReceiverFlag
   * carries that value.
   */
  private int receiverFlag_ = 65535;
  private byte subType_;
  private String url_;

  public byte[] getData()
  {
    return this.data_;
  }

  public int getFileSize()
  {
    return this.fileSize_;
  }

  public int getPlayTime()
  {
    return this.playTime_;
  }

  public int getReceiverFlag()
  {
    return this.receiverFlag_;
  }

  public byte getSubType()
  {
    return this.subType_;
  }

  public String getUrl()
  {
    return this.url_;
  }

  public void setData(byte[] data)
  {
    this.data_ = data;
  }

  public void setFileSize(int fileSize)
  {
    this.fileSize_ = fileSize;
  }

  public void setPlayTime(int playTime)
  {
    this.playTime_ = playTime;
  }

  public void setReceiverFlag(int receiverFlag)
  {
    this.receiverFlag_ = receiverFlag;
  }

  public void setSubType(byte subType)
  {
    this.subType_ = subType;
  }

  public void setUrl(String url)
  {
    this.url_ = url;
  }
}
