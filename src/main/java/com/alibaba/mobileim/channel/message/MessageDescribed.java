package com.alibaba.mobileim.channel.message;

/** A message's texts: its content, text, description, extra data and footer. */
public interface MessageDescribed {

  String getContent();

  String getText();

  String getDescription();

  String getExtra();

  String getFooter();
}
