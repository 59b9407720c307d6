/*
 * Finds file extensions by locating the last dot and checking that it comes after the last '/' or
 * '\\', so both separator styles count on any platform. normalizedSeparator is chosen once at
 * class load from the platform separator.
 */
package com.bralelix.service.utils;

import java.io.File;

public class FilePathUtil {

  public final static String dotString = new Character('.').toString();

  public final static char fileSeparatorChar = File.separatorChar;

  public static char normalizedSeparator;

  static {
    if (isWindowsSeparator()) {
      normalizedSeparator = '/';
    } else {
      normalizedSeparator = '\\';
    }
  }

  public static String getFileExtension(String filename) {
    if (filename == null) {
      return null;
    }
    // Worked example: "a/b.txt" has its dot at 3 and separator at 1, giving "txt". "a.d/b" has its
    // dot at 1 and separator at 3, giving -1 and so "".
    int index = indexOfExtension(filename);
    if (index == -1) {
      return "";
    } else {
      // A trailing dot, as in "name.", yields "".
      return filename.substring(index + 1);
    }
  }

  public static int indexOfExtension(String filename) {
    if (filename == null) {
      return -1;
    }
    int extensionPos = filename.lastIndexOf('.');
    int lastSeparator = lastSeparatorIndex(filename);
    // Returns -1 when there is no dot, or when the last dot belongs to a directory name.
    return lastSeparator > extensionPos ? -1 : extensionPos;
  }

  public static int lastSeparatorIndex(String filename) {
    if (filename == null) {
      return -1;
    }
    int lastUnixPos = filename.lastIndexOf('/');
    int lastWindowsPos = filename.lastIndexOf('\\');
    // Whichever of '/' and '\\' comes later wins, and -1 means neither occurs.
    return Math.max(lastUnixPos, lastWindowsPos);
  }

  public static boolean isWindowsSeparator() {
    return fileSeparatorChar == '\\';
  }
}
