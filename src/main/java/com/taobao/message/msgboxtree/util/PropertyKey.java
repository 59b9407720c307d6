/*
 * Immutable serializable pair of an int type code and a string key, since there are no setters;
 * the one-argument constructor leaves the type at TYPE_NORMAL.
 */
package com.taobao.message.msgboxtree.util;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public final class PropertyKey implements Serializable {

  private static final long serialVersionUID = 1L;
  public static final int TYPE_NORMAL = 0;
  public static final int TYPE_LOCAL_DATA = 1;

  private int type = TYPE_NORMAL;
  private String key;

  public PropertyKey(String key) {
    this.key = key;
  }

  public PropertyKey(int type, String key) {
    this.type = type;
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  public int getType () {
    return type;
  }
}
