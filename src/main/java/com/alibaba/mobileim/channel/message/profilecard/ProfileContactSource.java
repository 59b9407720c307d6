package com.alibaba.mobileim.channel.message.profilecard;

/** The signature and place of the contact that a profile card shows. */
public interface ProfileContactSource {

  String getSignature();

  void setSignature(String signature);

  String getLocation();

  void setLocation(String location);
}
