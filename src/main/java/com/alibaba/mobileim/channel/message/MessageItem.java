/*
 * Mutable message record with text, media, location, display strings and a read flag, read through
 * several small interfaces and sent between Android components as a Parcelable. writeToParcel puts
 * the runtime class name first and then a fixed sequence of fields; readFromParcel begins after
 * that name, so the reader must take the name off the parcel before calling it. Subclasses append
 * their own fields after the base ones. width, height, fileName, caption, subtitle, footer and
 * state are not written, so they do not survive a parcel round trip.
 */
package com.alibaba.mobileim.channel.message;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageItem implements Parcelable, MessageIdentity, MessageTimed, MessageTitled, MessageDescribed,
    MessageStatused, MessageMedia, MessageDimensions {

  private long   id;
  private int    type;
  /**
   * String fields start as empty text and data as an empty array, so getters return non-null
   * values until a setter stores null.
   */
  private String title    = "";

  private String content  = "";

  private String description = "";

  private String extra    = "";

  private long   timestamp;
  private byte[] data     = new byte[0];
  private int    status;
  private int    count;

  private String text     = "";

  private double latitude;
  private double longitude;

  private String thumbnailUrl = "";
  private String picUrl = "";
  private int     width;
  private int     height;
  private String  fileName = "";
  private String  caption  = "";
  private String subtitle = "";
  private String footer    = "";

  private int     state;
  /*
   * 是否是已读
   */
  private boolean read;

  public MessageItem() {

  }

  /**
   * Sets only the id; every other field keeps its default.
   */
  public MessageItem(long id) {
    this.id = id;
  }

  @Override
  public long getId() {
    return id;
  }

  @Override
  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setId(long id) {
    this.id = id;
  }

  @Override
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  @Override
  public byte[] getData() {
    // Returns the stored array itself, not a copy, so changes made by the caller change this
    // message.
    return data;
  }

  public void setData(byte[] data) {
    // Stores the caller's array without copying it.
    this.data = data;
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  @Override
  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  @Override
  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  @Override
  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  @Override
  public double getLatitude() {
    return latitude;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  @Override
  public double getLongitude() {
    return longitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public String getPicUrl() {
    return picUrl;
  }

  public void setPicUrl(String picUrl) {
    this.picUrl = picUrl;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public void setThumbnailUrl(String thumbnailUrl) {
    this.thumbnailUrl = thumbnailUrl;
  }

  @Override
  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public String getCaption() {
    return caption;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public void setState(int state) {
    this.state = state;
  }

  public int getState() {
    return state;
  }

  @Override
  public int describeContents() {
    // Returns 0 because only strings, primitives and a byte array are written, no file
    // descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.getClass().getName());
    // Parcel values carry no field names, so this order must match readFromParcel exactly; one
    // swap shifts every later value.
    dest.writeLong(this.id);
    dest.writeLong(this.timestamp);
    dest.writeString(this.title);
    dest.writeString(this.content);
    dest.writeString(this.description);
    dest.writeInt(this.type);
    dest.writeInt(this.status);
    dest.writeString(this.text);
    dest.writeInt(this.count);
    dest.writeDouble(this.latitude);
    dest.writeDouble(this.longitude);
    dest.writeString(this.extra);
    dest.writeString(this.thumbnailUrl);
    dest.writeString(this.picUrl);
    // Stored as a byte, 1 for true and 0 for false; readFromParcel treats any other byte as false.
    dest.writeByte((byte) (this.read ? 1 : 0));
    // Null and empty data are both written as just length 0 and read back as an empty array, never
    // null.
    if(this.data != null && this.data.length > 0) {
      dest.writeInt(this.data.length);
      dest.writeByteArray(data);
    }else {
      dest.writeInt(0);
    }
  }

  protected void readFromParcel(Parcel source) {
    this.id = source.readLong();
    this.timestamp = source.readLong();
    this.title = source.readString();
    this.content = source.readString();
    this.description = source.readString();
    this.type = source.readInt();
    this.status = source.readInt();
    this.text = source.readString();
    this.count = source.readInt();
    this.latitude = source.readDouble();
    this.longitude = source.readDouble();
    this.extra = source.readString();
    this.thumbnailUrl = source.readString();
    this.picUrl = source.readString();
    this.read = source.readByte() == 1;
    // The length written above sizes the array in advance, because readByteArray fills an existing
    // array and needs its size to match.
    int length = source.readInt();
    this.data = new byte[length];
    if(length > 0) {
      source.readByteArray(data);
    }

  }

  /**
   * Android rebuilds parcelled objects through this public static CREATOR field.
   */
  public static final Parcelable.Creator CREATOR = new MessageItemCreator();

  public boolean isRead() {
    return read;
  }

  public void setRead(boolean read) {
    this.read = read;
  }

  @Override
  public String getExtra(){
    return this.extra;
  }


  public void setExtra(String extra){
    this.extra = extra;
  }

  @Override
  public String getDescription() {
    return this.description;
  }


  public void setDescription(String description) {
    this.description = description;
  }


  @Override
  public String getFooter(){
    return this.footer;
  }



  public String getSubtitle(){ return this.subtitle;}

  public void setFooter(String footer){
    this.footer = footer;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }
}
