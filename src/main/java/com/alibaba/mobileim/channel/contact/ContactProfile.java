package com.alibaba.mobileim.channel.contact;

import java.util.List;

/**
 * A contact's profile as the server sends it: nick, signature, avatar, name, gender (1 male, 0
 * female, -1 not told), region and extra lines, and a shop's background picture, the user's
 * identity and the shop's name.
 */
public class ContactProfile {
  private String userNick;
  private String signature;
  private String avatar;
  private String name;
  private int gender;
  private String region;
  private List extras;
  private String bgImage;
  private int userIdentity;
  private String shopName;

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

  public void setBgImage(String bgImage) {
    this.bgImage = bgImage;
  }

  public void setUserIdentity(int userIdentity) {
    this.userIdentity = userIdentity;
  }

  public void setShopName(String shopName) {
    this.shopName = shopName;
  }
}
