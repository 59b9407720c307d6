package com.alibaba.mobileim.channel.message.pub;

/** An item of a public account's message: its id, title and kind (1 a picture with a link). */
public abstract class PublicPlatBaseItem {

  public abstract long getId();

  public abstract String getTitle();

  public abstract int getType();
}
