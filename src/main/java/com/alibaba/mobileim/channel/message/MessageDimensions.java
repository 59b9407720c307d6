package com.alibaba.mobileim.channel.message;

/** A message's size (a picture's width and height) and place (a location's coordinates). */
public interface MessageDimensions {

  int getWidth();

  int getHeight();

  double getLatitude();

  double getLongitude();
}
