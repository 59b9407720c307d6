/*
 * Helper with no instance state and a static createHandler whose body throws NullPointerException
 * on every call.
 */
package com.bralelix.android.seller.message.messagebiz.component.autoreply;

import com.alibaba.surgeon.bridge.ISurgeon;

public class AutoReplyHelper {
  private static transient ISurgeon $surgeonFlag;

  public AutoReplyHelper() {}
  
  public static AutoReplyHandler createHandler(AutoReplyHelper paramAutoReplyHelper) {
    throw new NullPointerException();
  }
}
