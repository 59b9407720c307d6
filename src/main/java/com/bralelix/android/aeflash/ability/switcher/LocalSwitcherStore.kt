/*
 * Persists switcher values as strings in a private SharedPreferences file and reads them back.
 * initPrefs opens the preferences lazily and runs at object init and again before every put and
 * get. A store touched before AESreFlash.instance.app is set therefore picks the file up once app
 * becomes non-null. putAll passes each entry to putValue.
 */
package com.bralelix.android.aeflash.ability.switcher

import android.content.Context
import android.content.SharedPreferences
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.android.aeflash.AESreFlash

object LocalSwitcherStore {

  private var prefs: SharedPreferences? = null

  init {
    initPrefs()
  }

  fun initPrefs() {
    if (iSurgeon != null && InstrumentAPI.support(iSurgeon, "1862015608")) {
      iSurgeon.`surgeon$dispatch`("1862015608", arrayOf(this))
      return
    }
    // Idempotent: once prefs is open it is never reopened.
    if (prefs != null) return
    // While app is null, prefs stays null, so puts are dropped and gets return the default.
    prefs = AESreFlash.instance.app?.getSharedPreferences(
      "SRESwitcherLocal", Context.MODE_PRIVATE
    )
  }

  fun putAll(configMap: Map<String, String>) {
    if (iSurgeon != null && InstrumentAPI.support(iSurgeon, "1664265156")) {
      iSurgeon.`surgeon$dispatch`("1664265156", arrayOf(this, configMap))
      return
    }
    configMap.entries.forEach {
      putValue(it.key, it.value)
    }
  }

  // An empty value removes the key
  fun putValue(key: String, value: String) {
    if (iSurgeon != null && InstrumentAPI.support(iSurgeon, "523274533")) {
      iSurgeon.`surgeon$dispatch`("523274533", arrayOf(this, key, value))
      return
    }
    initPrefs()
    prefs?.edit()?.apply {
      if (value.isEmpty()) {
        remove(key)
      } else {
        putString(key, value)
      }
      // Each putValue commits its own edit, so putAll issues one apply per entry.
      apply()
    }
  }

  fun getValue(nameSpace: String, key: String, defaultValue: String): String {
    return if (iSurgeon != null && InstrumentAPI.support(iSurgeon, "1030443676")) {
      iSurgeon.`surgeon$dispatch`("1030443676", arrayOf(this, nameSpace, key, defaultValue)) as String
    } else {
      initPrefs()
      // getString's default covers a missing key, and the elvis covers prefs that never opened.
      prefs?.getString(key, defaultValue) ?: defaultValue
    }
  }

  private val iSurgeon: ISurgeon? = null
}
