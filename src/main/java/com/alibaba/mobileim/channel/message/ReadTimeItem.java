/*
 * Parcelable record pairing a label, position, length, read time and read flag with a message
 * item; only the writing side is defined in this class.
 */
package com.alibaba.mobileim.channel.message;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadTimeItem implements Parcelable {
  /**
   * Fields are package-private, so classes in this package can use them directly; only label and
   * read have getters.
   */
  String label = "";
  int position;
  int length;
  long readTime;
  boolean read;
  MessageItem messageItem;

  public ReadTimeItem() {

  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.label);
    dest.writeInt(this.position);
    dest.writeInt(this.length);
    dest.writeLong(this.readTime);
    dest.writeByte(this.read ? (byte) 1 : (byte) 0);
    // Written last, after the five values above; writeParcelable puts the item's class name in
    // front, and the item's own writeToParcel then adds that name again.
    dest.writeParcelable(this.messageItem, flags);
  }

  public static final Parcelable.Creator CREATOR = new ReadTimeItemCreator();

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setLength(int length) {
    this.length = length;
  }

  public void setReadTime(long readTime) {
    this.readTime = readTime;
  }

  public boolean isRead() {
    return read;
  }

  public void setRead(boolean read) {
    this.read = read;
  }

  public void setMessageItem(MessageItem messageItem) {
    this.messageItem = messageItem;
  }

}
