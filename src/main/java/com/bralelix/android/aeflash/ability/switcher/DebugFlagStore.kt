/*
 * Answers boolean debug switches by checking whether a marker file exists under a fixed directory
 * on the device. isDebug and isOffline each pass a fixed key to hasFlag, which calls hasFile, so
 * each of these checks ends in one File.exists call. createDir prepares the directory that the
 * file-writing invokers fill. Every method first consults the iSurgeon hook, which is declared
 * null and never reassigned, so the local logic is what runs.
 */
package com.bralelix.android.aeflash.ability.switcher

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.File

object DebugFlagStore {

    fun isDebug(): Boolean {
        return if (iSurgeon != null && InstrumentAPI.support(iSurgeon, "-47597311")) {
            iSurgeon.`surgeon$dispatch`("-47597311", arrayOf(this)) as Boolean
        } else {
            hasFlag("sre-debug")
        }
    }

    fun isOffline(): Boolean {
        return if (iSurgeon != null && InstrumentAPI.support(iSurgeon, "2091941150")) {
            iSurgeon.`surgeon$dispatch`("2091941150", arrayOf(this)) as Boolean
        } else {
            hasFlag("sre-offline")
        }
    }

    fun hasFlag(key: String): Boolean {
        return if (iSurgeon != null && InstrumentAPI.support(iSurgeon, "-1504064690")) {
            iSurgeon.`surgeon$dispatch`("-1504064690", arrayOf(this, key)) as Boolean
        } else {
            hasFile("", key)
        }
    }

    // A flag is set when a file named by the key exists in the flag directory
    fun hasFile(nameSpace: String, key: String): Boolean {
        return if (iSurgeon != null && InstrumentAPI.support(iSurgeon, "866285208")) {
            iSurgeon.`surgeon$dispatch`("866285208", arrayOf(this, nameSpace, key)) as Boolean
        } else {
            // File.exists is also false when DIR itself is missing, so before createDir has run
            // every flag reads as unset.
            File(DIR, key).exists()
        }
    }

    fun createDir() {
        if (iSurgeon != null && InstrumentAPI.support(iSurgeon, "-1970486569")) {
            iSurgeon.`surgeon$dispatch`("-1970486569", arrayOf(this))
            return
        }
        if (DIR.exists()) {
            return
        }
        // mkdirs also creates any missing parent directories, and its boolean result is not
        // checked.
        DIR.mkdirs()
    }

    private val iSurgeon: ISurgeon? = null
    /**
     * Shared with SwitcherLocalFilePutAll1 and SwitcherLocalFilePutValue1, which write one file
     * per key here.
     */
    val DIR = File("/data/local/tmp", "sre-flash-dir")
}
