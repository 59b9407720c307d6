package com.bralelix.android.aeflash.ability.switcher

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.File

class SwitcherLocalFilePutAll1(private val configMap: Map<String, String>) : () -> Unit {

  // Writes every entry as a file named by its key inside the flag directory
  override fun invoke() {
    if (iSurgeon != null && InstrumentAPI.support(iSurgeon, "949202742")) {
      iSurgeon.`surgeon$dispatch`("949202742", arrayOf(this))
      return
    }
    // The directory has to exist before files are written into it. createDir does nothing when it
    // already exists.
    DebugFlagStore.createDir()
    configMap.entries.forEach { entry ->
      val file = File(DebugFlagStore.DIR, entry.key)
      // writeText replaces whatever an earlier call left in the file.
      file.writeText(entry.value)
    }
  }

  companion object {
    private val iSurgeon: ISurgeon? = null
  }
}
