package com.alibaba.mobileim.channel.constant;

/** How the IM channel logs an account in: by password, by the server's auth, by a token of an earlier login or by the single sign-on token. */
public enum LoginType {
  password(1),
  auth(2),
  token(3),
  ssoToken(4);

  private final int value;

  LoginType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /** The constant of the value given, or null for a value that none has. */
  public static LoginType fromValue(int value) {
    for (LoginType each : values()) {
      if (each.value == value) {
        return each;
      }
    }
    return null;
  }
}
