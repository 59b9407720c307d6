package com.alibaba.mobileim.channel.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back a message written by {@link MessageItem#writeToParcel}: the class name that it starts
 * with, then that class's own fields.
 */
public class MessageItemCreator implements Parcelable.Creator<MessageItem> {

  @Override
  public MessageItem createFromParcel(Parcel source) {
    String className = source.readString();
    MessageItem item;
    try {
      item = (MessageItem) Class.forName(className, true, MessageItem.class.getClassLoader()).newInstance();
    } catch (Exception e) {
      item = new MessageItem();
    }
    item.readFromParcel(source);
    return item;
  }

  @Override
  public MessageItem[] newArray(int size) {
    return new MessageItem[size];
  }
}
