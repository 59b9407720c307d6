package com.alibaba.mobileim.channel.util;

import android.util.Base64;

/** The Base64 texts of the IM server's pushes (nicks, senders, bodies). */
public final class Base64Util {

  private Base64Util() {
  }

  public static byte[] decode(String text, int flags) {
    return Base64.decode(text, flags);
  }
}
