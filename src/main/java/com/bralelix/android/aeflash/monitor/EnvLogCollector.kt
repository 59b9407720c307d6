/*
 * Gathers environment details by merging the maps of several info providers into one. On first use
 * it reads a master switch and, if that is on, selects providers through per-provider switches.
 * collectInfo queries the selected providers in the order they were added.
 */
package com.bralelix.android.aeflash.monitor

import app.monitor.ActivityStackInfoProvider
import app.monitor.EmptyInfoProvider
import app.monitor.InfoProvider
import app.monitor.NetworkInfoProvider
import app.monitor.ThreadInfoProvider
import app.monitor.UserLogInfoProvider
import com.bralelix.android.aeflash.ability.switcher.SwitcherReader

object EnvLogCollector : InfoProvider {

    /**
     * This stays empty when the master switch is off, so collectInfo then returns an empty map.
     */
    private val collectors = ArrayList<InfoProvider>()

    init {

        // parseBoolean treats any text other than "true", ignoring case, as false.
        if (java.lang.Boolean.parseBoolean(
                SwitcherReader.getValue(
                    "ae_sre_switcher",
                    "enableEnvInfoCollector",
                    "true"
                )
            )) {
            initCollect()
        }
    }

    override fun collectInfo(): Map<String, String> {
        val result = HashMap<String, String>()
        collectors.asSequence().forEach {
            // On a shared key, a later provider overwrites an earlier one.
            result.putAll(it.collectInfo())
        }
        return result
    }

    fun initCollect() {
        val switcherList = ArrayList<CollectorSwitcher>()
        switcherList.add(
            CollectorSwitcher(
                "enableActivityInfoCollector",
                "true", ActivityStackInfoProvider
            )
        )
        switcherList.add(
            CollectorSwitcher(
                "enableNetworkInfoCollector",
                "true", NetworkInfoProvider
            )
        )
        switcherList.add(
            CollectorSwitcher(
                "enableThreadInfoCollector",
                "false", ThreadInfoProvider
            )
        )
        switcherList.add(
            CollectorSwitcher(
                "enableUserLogCollector",
                "true", UserLogInfoProvider
            )
        )
        switcherList.add(
            CollectorSwitcher(
                "enableSystemInfoCollector",
                "true", EmptyInfoProvider
            )
        )
        // This compares exactly with "true", so "TRUE" disables a provider. Thread info stays off
        // unless its switch is set, and calling this again appends duplicate providers.
        switcherList.asSequence().filter {
            "true" == SwitcherReader.getValue(
                "ae_sre_switcher",
                it.key,
                it.defaultValue
            )
        }.forEach {
            collectors.add(it.collector)
        }
    }

    data class CollectorSwitcher(
        val key: String, val defaultValue: String,
        val collector: InfoProvider
    )
}
