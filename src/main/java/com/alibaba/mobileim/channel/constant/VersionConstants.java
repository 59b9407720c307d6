package com.alibaba.mobileim.channel.constant;

/** The versions that the IM channel tells the server: the client's and the IM protocol's of each app id. */
public final class VersionConstants {
  public static final String CLIENT_VERSION = "2.0.0";
  public static final String IM_VERSION_APPID_1 = "1.0.0";
  public static final String IM_VERSION_APPID_2 = "2.0.0";
  public static final String IM_VERSION_APPID_3 = "3.0.0";
  public static final String IM_VERSION_APPID_31 = "31.0.0";
  public static final String IM_VERSION_APPID_32 = "32.0.0";
  public static final String IM_VERSION_APPID_33 = "33.0.0";

  private VersionConstants() {
  }
}
