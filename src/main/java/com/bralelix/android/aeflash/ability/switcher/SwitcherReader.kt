/*
 * Resolves a value in one call: Orange first, then OrangeSwitcher's in-memory cache, then the
 * locally persisted value, then the caller's default.
 */
package com.bralelix.android.aeflash.ability.switcher

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

object SwitcherReader {

  // The locally stored value serves as the default for the Orange lookup
  fun getValue(nameSpace: String, key: String, defaultValue: String): String {
    return if (iSurgeon != null && InstrumentAPI.support(iSurgeon, "612864159")) {
      iSurgeon.`surgeon$dispatch`("612864159", arrayOf(this, nameSpace, key, defaultValue)) as String
    } else {
      // Example: with nothing remote or cached and "on" stored locally, the result is "on"; with
      // nothing stored, it is defaultValue.
      OrangeSwitcher.getValue(nameSpace, key, LocalSwitcherStore.getValue(nameSpace, key, defaultValue))
    }
  }

  private val iSurgeon: ISurgeon? = null
}
