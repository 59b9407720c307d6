/*
 * Resolves JS bridge names to ZenlaRexPlugin classes from pairs in the app manifest's meta-data.
 * register fills a concurrent map, and getBridgeClass loads the mapped class by reflection. Until
 * register has run, getBridgeClass returns null.
 */
package com.welteria.module.zenlarex

import android.content.Context
import android.content.pm.PackageManager

import com.welteria.module.zenlarex.service.ZenlaRexPlugin

import java.util.concurrent.ConcurrentHashMap

object JSBridgeServiceImpl : IJSBridgeService {
    private const val FLAG = "\$jsBridge:"

    private val jsBridgeMap = ConcurrentHashMap<String, String>()

    // Meta-data keys of the form "$jsBridge:<name>" map a bridge name to its plugin class name.
    private fun parseManifest(context: Context) {
        val applicationInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        val metaData = applicationInfo.metaData
        val keySet = metaData.keySet()
        for (key in keySet) {
            if (!key.startsWith(FLAG)) continue
            // A key like "$jsBridge:camera" splits into two parts and maps "camera"; a key with
            // another colon gives three parts and is skipped.
            val split = key.split(":")
            val value = metaData.getString(key)
            if (split.size != 2 || value == null) continue
            jsBridgeMap[split[1]] = value
        }
    }

    override fun getBridgeClass(bridgeName: String): Class<out ZenlaRexPlugin>? {
        if (jsBridgeMap.containsKey(bridgeName)) {
            // This return exits getBridgeClass itself; a class that loads but is not a plugin
            // yields null and stays mapped.
            Throwable::class.runCatching {
                val clazz = Class.forName(jsBridgeMap[bridgeName])
                if (ZenlaRexPlugin::class.java.isAssignableFrom(clazz)) {
                    @Suppress("UNCHECKED_CAST")
                    return clazz as Class<out ZenlaRexPlugin>
                }
            }.onFailure {
                it.printStackTrace()
                // Failed loads are forgotten, so later lookups return null without retrying.
                jsBridgeMap.remove(bridgeName)
            }
        }
        return null
    }

    fun register(context: Context) {
        parseManifest(context)
    }

}
