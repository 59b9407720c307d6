/*
 * Holds a plugin notification made of ids, times, type, texts, URLs and click settings. The native
 * unpackData decodes it, and it moves between Android components as a Parcelable. writeToParcel
 * writes the twelve fields in a fixed order that NotifyPluginCreator reads back, so adding or
 * reordering a field means editing both classes in step. packData returns null, so this type is
 * not encoded to bytes here.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mobileim.channel.itf.ItfPacker;

public class NotifyPlugin
  implements Parcelable, ItfPacker
{
  /**
   * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
   */
  public static final Parcelable.Creator CREATOR = new NotifyPluginCreator();
  /**
   * These fields are package-private so NotifyPluginCreator can assign them directly without
   * setters.
   */
  String clickParam_;
  int clickType_;
  String detailurl_;
  int expireTime_;
  String imageurl_;
  String itemid_;
  String msgbody_;
  int notifyTime_;
  int notifyType_;
  int pluginid_;
  String title_;
  String uid_;

  public NotifyPlugin()
  {
    // String fields start as empty strings, so getters return "" rather than null before decoding;
    // the int fields other than clickType keep Java's default of 0.
    this.itemid_ = "";
    this.uid_ = "";
    this.title_ = "";
    this.imageurl_ = "";
    this.msgbody_ = "";
    this.detailurl_ = "";
    this.clickParam_ = "";
    this.clickType_ = 0;
  }

  /**
   * Returns 0 because no flagged contents, such as file descriptors, are written.
   */
  public int describeContents()
  {
    return 0;
  }

  public String getClickParam()
  {
    return this.clickParam_;
  }

  public int getClickType()
  {
    return this.clickType_;
  }

  public String getDetailurl()
  {
    return this.detailurl_;
  }

  public int getExpireTime()
  {
    return this.expireTime_;
  }

  public String getImageurl()
  {
    return this.imageurl_;
  }

  public String getItemid()
  {
    return this.itemid_;
  }

  public String getMsgbody()
  {
    return this.msgbody_;
  }

  public int getNotifyTime()
  {
    return this.notifyTime_;
  }

  public int getNotifyType()
  {
    return this.notifyType_;
  }

  public int getPluginid()
  {
    return this.pluginid_;
  }

  public String getTitle()
  {
    return this.title_;
  }

  public String getUid()
  {
    return this.uid_;
  }

  public byte[] packData()
  {
    return null;
  }

  public void setClickParam(String clickParam)
  {
    this.clickParam_ = clickParam;
  }

  public void setClickType(int clickType)
  {
    this.clickType_ = clickType;
  }

  public void setDetailurl(String detailurl)
  {
    this.detailurl_ = detailurl;
  }

  public void setExpireTime(int expireTime)
  {
    this.expireTime_ = expireTime;
  }

  public void setImageurl(String imageurl)
  {
    this.imageurl_ = imageurl;
  }

  public void setItemid(String itemid)
  {
    this.itemid_ = itemid;
  }

  public void setMsgbody(String msgbody)
  {
    this.msgbody_ = msgbody;
  }

  public void setNotifyTime(int notifyTime)
  {
    this.notifyTime_ = notifyTime;
  }

  public void setNotifyType(int notifyType)
  {
    this.notifyType_ = notifyType;
  }

  public void setPluginid(int pluginid)
  {
    this.pluginid_ = pluginid;
  }

  public void setTitle(String title)
  {
    this.title_ = title;
  }

  public void setUid(String uid)
  {
    this.uid_ = uid;
  }

  public native int unpackData(byte[] data);

  public void writeToParcel(Parcel parcel, int flags)
  {
    // The order is pluginid, itemid, uid, notifyTime, expireTime, notifyType, title, imageurl,
    // msgbody, detailurl, clickParam, clickType. createFromParcel must read the same types in this
    // sequence, or every later value is misread.
    parcel.writeInt(this.pluginid_);
    parcel.writeString(this.itemid_);
    parcel.writeString(this.uid_);
    parcel.writeInt(this.notifyTime_);
    parcel.writeInt(this.expireTime_);
    parcel.writeInt(this.notifyType_);
    parcel.writeString(this.title_);
    parcel.writeString(this.imageurl_);
    parcel.writeString(this.msgbody_);
    parcel.writeString(this.detailurl_);
    parcel.writeString(this.clickParam_);
    parcel.writeInt(this.clickType_);
  }
}
