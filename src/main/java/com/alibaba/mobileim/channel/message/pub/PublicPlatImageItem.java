package com.alibaba.mobileim.channel.message.pub;

/** A picture item of a public account's message: its pictures, link and size. */
public interface PublicPlatImageItem {

  String getImageUrl();

  String getPicUrl();

  String getLinkUrl();

  String getThumbnailUrl();

  int getWidth();

  int getHeight();
}
