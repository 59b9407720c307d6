/*
 * Wraps a raw ArrayList of user statuses, filled by the native unpackData and handed out as-is by
 * the getter; packData returns null. The raw type leaves element types unchecked.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

import java.util.ArrayList;

@Deprecated
public class ImNtfStatus
  implements ItfPacker
{
  public static final int CMD_ID = android.R.id.secondaryProgress;
  private ArrayList userStatusList_;

  public ArrayList getUserStatusList()
  {
    return this.userStatusList_;
  }

  public byte[] packData()
  {
    return null;
  }

  public void setUserStatusList(ArrayList userStatusList)
  {
    this.userStatusList_ = userStatusList;
  }

  public native int unpackData(byte[] data);
}
