/*
 * Extends the contact profile with the signed-in account's own fields, set one by one through
 * setters only; no field is checked or derived from another.
 */
package com.alibaba.mobileim.channel.account;

import com.alibaba.mobileim.channel.contact.ContactProfile;

/** The signed-in account's own profile: its contact profile with its place, shop, ranks and settings. */
public class AccountProfile extends ContactProfile {
  private String country;
  private String province;
  private String city;
  private String district;
  private String phoneNum;
  private String md5Phone;
  private String shopName;
  private String shopUrl;
  /**
   * Rank fields are Long, so null can mean not given, whereas the int userIdentity defaults to 0.
   */
  private Long sellerRank;
  private String sellerRankImage;
  private Long buyerRank;
  private String buyerRankImage;
  /**
   * userIdentity, bgImage and shopName share names with private ContactProfile fields; their
   * setters here override the parent's and write only these fields, so the parent's copies stay at
   * their defaults on an AccountProfile.
   */
  private int userIdentity;
  private String bgImage;
  private AccountSettings settings;

  public void setCountry(String country) {
    this.country = country;
  }

  public void setProvince(String province) {
    this.province = province;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setDistrict(String district) {
    this.district = district;
  }

  public void setPhoneNum(String phoneNum) {
    this.phoneNum = phoneNum;
  }

  public void setMd5Phone(String md5Phone) {
    this.md5Phone = md5Phone;
  }

  public void setShopName(String shopName) {
    this.shopName = shopName;
  }

  public void setShopUrl(String shopUrl) {
    this.shopUrl = shopUrl;
  }

  public void setSellerRank(Long sellerRank) {
    this.sellerRank = sellerRank;
  }

  public void setSellerRankImage(String sellerRankImage) {
    this.sellerRankImage = sellerRankImage;
  }

  public void setBuyerRank(Long buyerRank) {
    this.buyerRank = buyerRank;
  }

  public void setBuyerRankImage(String buyerRankImage) {
    this.buyerRankImage = buyerRankImage;
  }

  public void setUserIdentity(int userIdentity) {
    this.userIdentity = userIdentity;
  }

  public void setBgImage(String bgImage) {
    this.bgImage = bgImage;
  }

  /**
   * Stores the given AccountSettings reference itself, null included, not a copy.
   */
  public void setSettings(AccountSettings settings) {
    this.settings = settings;
  }
}
