/*
 * Holds one global, mutable on/off flag, read through isEnabled().
 */
package com.alibaba.global.floorcontainer.support

object LogSwitch {
  @JvmField var enabled = true

  fun isEnabled() = enabled
}
