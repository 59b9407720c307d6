/*
 * Holds switcher values from the Orange remote configuration for the ae_sre_switcher namespace and
 * serves lookups with layered fallbacks. Initializing the object registers an OrangeListener. On
 * each update the listener reads the whole namespace again and hands it to putAll. putAll persists
 * the map in LocalSwitcherStore, then for each entry records it in orangeConfigMap and pushes it
 * to the matching ConfigUpdate constant. getValue asks Orange directly and uses the in-memory map
 * as its default. The iSurgeon hook is declared null, so the local branch of every method runs.
 */
package com.bralelix.android.aeflash.ability.switcher

import app.theme.Flags
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.android.aeflash.config.ConfigUpdate
import com.bralelix.android.aeflash.utils.Logger2
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig
import java.util.concurrent.ConcurrentHashMap

object OrangeSwitcher {

    private const val logTag = "SwitcherOrange"
    private const val nameSpaceRoot = "ae_sre_switcher"
    /**
     * putValue always stores under nameSpaceRoot, so lookups for any other namespace never find an
     * entry here.
     */
    private val orangeConfigMap = ConcurrentHashMap<OrangeKey, String>()
    private val configCache = Flags()

    class OrangeListener : OConfigListener {
        override fun onConfigUpdate(namespace: String?, args: Map<String, String>?) {
            if (iSurgeon != null && InstrumentAPI.support(iSurgeon, "1395562866")) {
                iSurgeon.`surgeon$dispatch`("1395562866", arrayOf(this, namespace, args))
                return
            }
            // Reads the full root namespace rather than using args, so every update replays all
            // keys, not only the changed ones.
            val configs = OrangeConfig.getInstance().getConfigs("ae_sre_switcher")
            Logger2.log(logTag, "onConfigUpdate: configs is $configs")
            // A null or empty result leaves earlier values in place, so keys removed remotely stay
            // cached and stored.
            if (configs.isNullOrEmpty()) {
                return
            }
            putAll(configs)
        }
    }

    fun putAll(configMap: Map<String, String>) {
        if (iSurgeon != null && InstrumentAPI.support(iSurgeon, "-1069171525")) {
            iSurgeon.`surgeon$dispatch`("-1069171525", arrayOf(this, configMap))
            return
        }
        // Local persistence runs before the per-entry updates. An empty value is removed from
        // LocalSwitcherStore but still cached here as "", and that "" then becomes the Orange
        // default in getValue.
        LocalSwitcherStore.putAll(configMap)
        configMap.entries.forEach {
            putValue(it.key, it.value)
        }
    }

    fun putValue(key: String, value: String) {
        if (iSurgeon != null && InstrumentAPI.support(iSurgeon, "-80981426")) {
            iSurgeon.`surgeon$dispatch`("-80981426", arrayOf(this, key, value))
            return
        }
        orangeConfigMap[OrangeKey(nameSpaceRoot, key)] = value
        // find stops at the first ConfigUpdate whose key matches. Keys with no matching constant
        // are only cached.
        ConfigUpdate.values().find { it.key == key }?.update(value)
    }

    init {
        // Runs on the first access to the object, so any first use also starts listening for
        // updates.
        registerListener3()
        Logger2.log(logTag, "init")
    }

    fun registerListener3() {
        if (iSurgeon != null && InstrumentAPI.support(iSurgeon, "-995615378")) {
            iSurgeon.`surgeon$dispatch`("-995615378", arrayOf(this))
            return
        }
        Logger2.log(logTag, "registerDefaultOrangeListener")
        // The returned map is discarded; only the following registration keeps values flowing in.
        OrangeConfig.getInstance().getConfigs(nameSpaceRoot)
        OrangeConfig.getInstance()
            .registerListener(arrayOf(nameSpaceRoot), OrangeListener(), false)
    }

    // Orange's value wins; the cached value, then the given default, serve as fallback
    fun getValue(nameSpace: String, key: String, defaultValue: String): String {
        return if (iSurgeon != null && InstrumentAPI.support(iSurgeon, "-141543483")) {
            iSurgeon.`surgeon$dispatch`(
                "-141543483",
                arrayOf(
                    this,
                    nameSpace,
                    key,
                    defaultValue
                )
            ) as String
        } else {
            // Example: getValue("", "k", "d") looks up ("ae_sre_switcher", "k"). If the map holds
            // "v", Orange is asked with default "v", otherwise with "d", and the default is
            // returned when Orange has no value for k.
            val realNameSpace = nameSpace.ifEmpty { nameSpaceRoot }
            val realDefaultValue = orangeConfigMap.get(OrangeKey(realNameSpace, key))
                ?: defaultValue
            OrangeConfig.getInstance().getConfig(realNameSpace, key, realDefaultValue)
        }
    }

    /**
     * Used as the orangeConfigMap key, so equals and hashCode must stay consistent. Both depend
     * only on nameSpace and key.
     */
    data class OrangeKey(val nameSpace: String, val key: String) {
        override fun equals(other: Any?): Boolean {
            return if (iSurgeon != null && InstrumentAPI.support(iSurgeon, "1777133854")) {
                iSurgeon.`surgeon$dispatch`("1777133854", arrayOf(this, other)) as Boolean
            } else if (other !is OrangeKey) {
                false
            } else {
                this.nameSpace == other.nameSpace && this.key == other.key
            }
        }

        override fun hashCode(): Int {
            return if (iSurgeon != null && InstrumentAPI.support(iSurgeon, "721082581")) {
                iSurgeon.`surgeon$dispatch`("721082581", arrayOf(this)) as Int
            } else {
                31 * this.nameSpace.hashCode() + this.key.hashCode()
            }
        }

        override fun toString(): String {
            return if (iSurgeon != null && InstrumentAPI.support(iSurgeon, "368250831")) {
                iSurgeon.`surgeon$dispatch`("368250831", arrayOf(this)) as String
            } else {
                "OrangeConfigWrapper(nameSpace=" + nameSpace + ", key=" + key + ")"
            }
        }
    }
    private val iSurgeon: ISurgeon? = null
}
