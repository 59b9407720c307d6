/*
 * Small string helpers for emptiness and blank checks, null-safe comparison, null-to-empty
 * conversion and joining. Also holds shared regex patterns and the characters used to build query
 * strings.
 */
package com.bralelix.service.utils;

import java.util.regex.Pattern;

public final class StringUtils {
  public final static char[] hexDigits = "0123456789ABCDEF".toCharArray();

  /**
   * Surrounding whitespace is allowed. The local part takes word characters, '-' and '.', and the
   * domain needs a dot before a letters-only last label, so " a.b@x-y.com " matches.
   */
  public final static Pattern emailPattern = Pattern.compile("^\\s*[\\w\\-\\.]+@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");

  /**
   * Mutable separators for building query strings such as "?a=1&b=2".
   */
  public  static String querySeparator = "?";
  public  static String keyValueSeparator = "=";
  public  static String paramSeparator = "&";

  // 1 to 128 latin letters, dots, whitespace or hyphens
  public final static Pattern latinTextPattern = Pattern.compile("[a-zA-Z\\.\\s\\-]{1,128}");

  public static boolean isEmpty(String str) {
    return str == null || str.length() == 0;
  }

  public static boolean isNotEmpty(String str) {
    // Built on isBlank, so "  " counts as empty here although isEmpty would say otherwise.
    return !isBlank(str);
  }

  /**
   * 判断字符串为 null 或空白
   */
  public static boolean isBlank(String str) {
    // Trims first, so whitespace-only text counts as blank.
    return (str == null) || ("".equals(str.trim()));
  }

  public static boolean isEqual(CharSequence s1, CharSequence s2) {
    // The same reference, including both null, counts as equal.
    if (s1 == s2) {
      return true;
    }

    if (s1 == null || s2 == null) {
      return false;
    }
    // Different lengths return false before equals is called.
    if (s1.length() != s2.length()) {
      return false;
    }
    return s1.equals(s2);
  }

  public static String nullToEmpty(String str) {
    // Blank text such as "  " is also turned into "".
    return (isBlank(str)) ? "" : str;
  }

  public static String join(String separator,Object... parts){
    // The separator goes only between parts, and each part goes through append(Object), so null
    // becomes "null". join("-", "a", null, 3) gives "a-null-3", and no parts give "".
    StringBuffer result = new StringBuffer();
    for (int i= 0;i<parts.length;i++) {
      if (i > 0) result.append(separator);
      result.append(parts[i]);
    }
    return result.toString();
  }

  public static String joinArray(Object [] parts,String separator){
    // Same joining as join, with the array first and the separator second.
    StringBuffer result = new StringBuffer();
    for (int i= 0;i<parts.length;i++) {
      if (i > 0) result.append(separator);
      result.append(parts[i]);
    }
    return result.toString();
  }


}
