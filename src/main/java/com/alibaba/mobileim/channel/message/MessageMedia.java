package com.alibaba.mobileim.channel.message;

/** A message's binary content (a picture's or a voice's bytes). */
public interface MessageMedia {

  byte[] getData();
}
