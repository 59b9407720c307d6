package com.alibaba.mobileim.channel.contact;

import java.util.List;

/**
 * A contact's profile as the server sends it: nick, signature, avatar, name, gender (1 male, 0
 * female, -1 not told), region and extra lines.
 */
public class ContactProfile {
  private String userNick;
  private String signature;
  private String avatar;
  private String name;
  private int gender;
  private String region;
  private List extras;

  public void setUserNick(String userNick) {
    this.userNick = userNick;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setGender(int gender) {
    this.gender = gender;
  }

  public void setRegion(String region) {
    this.region = region;
  }

  public void setExtras(List extras) {
    this.extras = extras;
  }
}
