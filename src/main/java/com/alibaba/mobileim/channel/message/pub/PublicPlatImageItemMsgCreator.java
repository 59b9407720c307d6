/*
 * Turns a parceled picture item back into an object by assigning each field in turn; the reads
 * must keep the write side's order and types, or every later field shifts.
 */
package com.alibaba.mobileim.channel.message.pub;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads back a picture item in the order that {@link PublicPlatImageItemMsg#writeToParcel} writes it. */
public class PublicPlatImageItemMsgCreator implements Parcelable.Creator<PublicPlatImageItemMsg> {

  @Override
  public PublicPlatImageItemMsg createFromParcel(Parcel source) {
    PublicPlatImageItemMsg item = new PublicPlatImageItemMsg();
    item.type = source.readInt();
    item.title = source.readString();
    item.imageUrl = source.readString();
    item.thumbnailUrl = source.readString();
    item.picUrl = source.readString();
    item.linkUrl = source.readString();
    item.id = source.readLong();
    // Height comes before width here, matching the write order, so swapping these two reads would
    // swap the picture's size.
    item.height = source.readInt();
    item.width = source.readInt();
    return item;
  }

  @Override
  public PublicPlatImageItemMsg[] newArray(int size) {
    return new PublicPlatImageItemMsg[size];
  }
}
