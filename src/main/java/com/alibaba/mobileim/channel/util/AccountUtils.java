package com.alibaba.mobileim.channel.util;

import java.util.Locale;

/**
 * The IM channel's account names. A long id is a site's prefix of eight letters and the user's
 * name (such as "enaliint" + name); a short id is the name alone. Public accounts have their own
 * prefix.
 */
public final class AccountUtils {

  private static final int PREFIX_LENGTH = 8;
  private static final String PUBLIC_PREFIX = "cnpublic";
  private static final String DEFAULT_PREFIX = "enaliint";
  private static final String[] PREFIXES = {DEFAULT_PREFIX, "cntaobao", "cnalichn", "cnhhupan", PUBLIC_PREFIX};

  private AccountUtils() {
  }

  /** A nick as the server sends it, without the spaces around it (empty for none). */
  public static String formatNick(String nick) {
    return nick == null ? "" : nick.trim();
  }

  /** True when the id starts with a site's prefix and has a name after it. */
  public static boolean isPrefixedId(String id) {
    if (id == null || id.length() <= PREFIX_LENGTH) {
      return false;
    }
    String prefix = id.substring(0, PREFIX_LENGTH).toLowerCase(Locale.ROOT);
    for (String each : PREFIXES) {
      if (each.equals(prefix)) {
        return true;
      }
    }
    return false;
  }

  public static boolean isPrefixedAccount(String account) {
    return isPrefixedId(account);
  }

  public static boolean isValidAccount(String account) {
    return isPrefixedId(account);
  }

  public static boolean isPublicAccount(String id) {
    return id != null && id.toLowerCase(Locale.ROOT).startsWith(PUBLIC_PREFIX) && isPrefixedId(id);
  }

  /** A person's id: any id but a public account's or a group's. */
  public static boolean isP2PAccount(String id) {
    return id != null && id.length() > 0 && !isPublicAccount(id) && !id.startsWith("chntribe");
  }

  /** The id with the site's prefix (the app's own site for a short id). */
  public static String toLongId(String id) {
    if (id == null || isPrefixedId(id)) {
      return id;
    }
    return DEFAULT_PREFIX + id;
  }

  public static String toUserId(String id) {
    return toLongId(id);
  }

  /** The id without its site's prefix. */
  public static String toShortId(String id) {
    return isPrefixedId(id) ? id.substring(PREFIX_LENGTH) : id;
  }

  public static String stripPrefix(String account) {
    return toShortId(account);
  }

  /** The user's name of an account, empty for none. */
  public static String getShortUserId(String account) {
    return account == null ? "" : toShortId(account);
  }

  /** The account in the form that the app of the id given uses: the long id. */
  public static String formatForApp(String account, int appId) {
    return toLongId(account);
  }

  /** True when both name the same account, whatever the case or the form (long or short). */
  public static boolean isSameAccount(String first, String second) {
    if (first == null || second == null) {
      return first == second;
    }
    return toLongId(first).equalsIgnoreCase(toLongId(second));
  }

  /** True when both accounts are of the same site (prefix). */
  public static boolean isSameAccountType(String first, String second) {
    if (first == null || second == null) {
      return false;
    }
    return toLongId(first).substring(0, PREFIX_LENGTH).equalsIgnoreCase(toLongId(second).substring(0, PREFIX_LENGTH));
  }
}
