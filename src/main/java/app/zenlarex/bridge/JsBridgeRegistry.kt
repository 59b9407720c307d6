/*
 * Maps JS bridge names, read from manifest meta-data by init, to plugin class names, and resolves
 * a name to its class by reflection on request, returning it only if it extends ZenlaRexPlugin.
 */
package app.zenlarex.bridge

import android.content.Context
import android.content.pm.PackageManager
import com.welteria.module.zenlarex.IJSBridgeService
import com.welteria.module.zenlarex.service.ZenlaRexPlugin
import java.util.concurrent.ConcurrentHashMap

object JsBridgeRegistry : IJSBridgeService {
    /**
     * Bridge name to class name; concurrent, so lookups and removals may run on any thread.
     */
    val bridgeClasses = ConcurrentHashMap<String, String>()

    private fun loadBridgeMetaData(context: Context) {
        val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val data = appInfo.metaData

        // meta-data entries named "$jsBridge:<bridge>" map a bridge name to its plugin class name
        for (k in data.keySet()) {
            if (k.startsWith("\$jsBridge:")) {
                // For example "$jsBridge:camera" splits into two parts and registers "camera"; a
                // key with another colon yields three parts and is ignored.
                val name = k.split(":")
                val bridgeClass = data.getString(k)
                if (name.size == 2 && bridgeClass != null) {
                    bridgeClasses[name[1]] = bridgeClass
                }
            }
        }
    }

    fun init(context: Context) {
        loadBridgeMetaData(context)
    }

    override fun getBridgeClass(bridgeName: String): Class<out ZenlaRexPlugin>? {
        var bridgeClazz: Class<out ZenlaRexPlugin>? = null
        if (bridgeClasses.containsKey(bridgeName)) {
            try {
                val pluginClass = ZenlaRexPlugin::class.java
                val clazz = Class.forName(bridgeClasses[bridgeName]!!)
                // Classes that don't extend ZenlaRexPlugin return null but stay in the map.
                if (pluginClass.isAssignableFrom(clazz)) {
                    @Suppress("UNCHECKED_CAST")
                    bridgeClazz = clazz as Class<out ZenlaRexPlugin>
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                // A name whose class fails to load is dropped, so later lookups return null
                // without retrying.
                bridgeClasses.remove(bridgeName)
            }
        }
        return bridgeClazz
    }
}
