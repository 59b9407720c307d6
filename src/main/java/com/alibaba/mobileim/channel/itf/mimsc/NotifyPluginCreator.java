/*
 * Rebuilds NotifyPlugin objects from a Parcel for Android's Parcelable mechanism.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import android.os.Parcel;
import android.os.Parcelable;

final class NotifyPluginCreator
  implements Parcelable.Creator
{
  public NotifyPlugin createFromParcel(Parcel parcel)
  {
    // Starts from the constructor's empty-string defaults and then overwrites every field in
    // writeToParcel's order, so a null string that was written reads back as null.
    NotifyPlugin plugin = new NotifyPlugin();
    plugin.pluginid_ = parcel.readInt();
    plugin.itemid_ = parcel.readString();
    plugin.uid_ = parcel.readString();
    plugin.notifyTime_ = parcel.readInt();
    plugin.expireTime_ = parcel.readInt();
    plugin.notifyType_ = parcel.readInt();
    plugin.title_ = parcel.readString();
    plugin.imageurl_ = parcel.readString();
    plugin.msgbody_ = parcel.readString();
    plugin.detailurl_ = parcel.readString();
    plugin.clickParam_ = parcel.readString();
    plugin.clickType_ = parcel.readInt();
    return plugin;
  }

  /**
   * newArray(3) returns an array of three null slots.
   */
  public NotifyPlugin[] newArray(int size)
  {
    return new NotifyPlugin[size];
  }
}
