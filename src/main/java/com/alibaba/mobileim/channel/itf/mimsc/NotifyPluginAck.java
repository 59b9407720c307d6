/*
 * Holds the plugin id, item id and uid that also appear in NotifyPlugin, with byte encoding and
 * decoding left to the native packData and unpackData.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class NotifyPluginAck
  implements ItfPacker
{
  private String itemid_;
  private int pluginid_;
  private String uid_;

  public String getItemid()
  {
    return this.itemid_;
  }

  public int getPluginid()
  {
    return this.pluginid_;
  }

  public String getUid()
  {
    return this.uid_;
  }

  public native byte[] packData();

  public void setItemid(String itemid)
  {
    this.itemid_ = itemid;
  }

  public void setPluginid(int pluginid)
  {
    this.pluginid_ = pluginid;
  }

  public void setUid(String uid)
  {
    this.uid_ = uid;
  }

  public native int unpackData(byte[] data);
}
