/*
 * Rebuilds a read mark from a parcel by setting its fields straight from the parcel's values, with
 * the message item read last through MessageItem's class loader.
 */
package com.alibaba.mobileim.channel.message;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads back a read mark in the order that {@link ReadTimeItem#writeToParcel} writes it. */
public class ReadTimeItemCreator implements Parcelable.Creator<ReadTimeItem> {

  @Override
  public ReadTimeItem createFromParcel(Parcel source) {
    ReadTimeItem item = new ReadTimeItem();
    item.label = source.readString();
    item.position = source.readInt();
    item.length = source.readInt();
    item.readTime = source.readLong();
    // The flag travels as one byte; only 1 reads as true, and any other value gives false.
    item.read = source.readByte() == 1;
    item.messageItem = source.readParcelable(MessageItem.class.getClassLoader());
    return item;
  }

  @Override
  public ReadTimeItem[] newArray(int size) {
    return new ReadTimeItem[size];
  }
}
