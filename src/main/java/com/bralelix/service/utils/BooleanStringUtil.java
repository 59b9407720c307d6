/*
 * Recognizes text meaning false ("0", "no", "n" or "false"), ignoring case and surrounding spaces.
 * Null or empty input also counts as false.
 */
package com.bralelix.service.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BooleanStringUtil {

  public static List<String> trueStrings = new ArrayList<>();
  public static List<String> falseStrings = new ArrayList<>();

  static {
    trueStrings.add("1");
    trueStrings.add("yes");
    trueStrings.add("y");
    trueStrings.add("true");
    falseStrings.add("0");
    falseStrings.add("no");
    falseStrings.add("n");
    falseStrings.add("false");
  }

  public static boolean isFalseString(String s) {
    if (!TextUtils.isEmpty(s)) {
      // Lowercases then trims, so " NO " matches "no". Text that is only spaces trims to "" and is
      // not a false string.
      String trim = s.toLowerCase().trim();
      if (falseStrings.contains(trim)) {
        return true;
      } else {
        return false;
      }
    } else {
      return true;
    }
  }
}
