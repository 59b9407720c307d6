/*
 * A callable that stores one value in a file named by the key under DebugFlagStore.DIR, creating
 * the directory first, so that hasFlag(key) then reports true.
 */
package com.bralelix.android.aeflash.ability.switcher

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.File

class SwitcherLocalFilePutValue1(private val key: String, private val value: String) : () -> Unit {

  override fun invoke() {
    if (iSurgeon != null && InstrumentAPI.support(iSurgeon, "1273924454")) {
      iSurgeon.`surgeon$dispatch`("1273924454", arrayOf(this))
      return
    }
    DebugFlagStore.createDir()
    // writeText replaces any earlier content for this key.
    File(DebugFlagStore.DIR, key).writeText(value)
  }

  companion object {
    private val iSurgeon: ISurgeon? = null
  }
}
