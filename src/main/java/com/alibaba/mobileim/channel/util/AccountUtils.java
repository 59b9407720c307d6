package com.alibaba.mobileim.channel.util;

/** The IM channel's account names. */
public final class AccountUtils {

  private AccountUtils() {
  }

  /** A nick as the server sends it, without the spaces around it (empty for none). */
  public static String formatNick(String nick) {
    return nick == null ? "" : nick.trim();
  }
}
