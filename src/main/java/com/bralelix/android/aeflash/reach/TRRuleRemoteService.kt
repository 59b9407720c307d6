/*
 * Loads rules from the Orange config namespace and stores them through TRRuleRepo.
 * fetchRulesFromOrange registers this object as a listener. onConfigUpdate then reads the trrule
 * key, parses it with parseTRRules, replaces the stored rules and finally unregisters, so each
 * registration handles one update.
 */
package com.bralelix.android.aeflash.reach

import androidx.annotation.WorkerThread
import com.bralelix.android.aeflash.utils.Logger2
import com.bralelix.android.aeflash.utils.SREExecutor
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig

class TRRuleRemoteService : OConfigListener {
    /**
     * fetch and parse rules
     */
    @WorkerThread
    fun fetchRulesFromOrange() {
        OrangeConfig.getInstance().registerListener(arrayOf(ORANGE_NAMESPACE), this, true)
    }

    /**
     * async fetch and parse rules
     */
    fun fetchRulesFromOrangeAsync() {
        // Runs the registration off the caller's thread; failures inside are logged under
        // TRRuleRepo's tag.
        SREExecutor.executeSafe({
            fetchRulesFromOrange()
        }) { e ->
            Logger2.instance.log(TRRuleRepo.TAG, "on fetch rules async: ", e)
        }
    }

    override fun onConfigUpdate(namespace: String?, cacheInfo: MutableMap<String, String>?) {
        val orDefault = OrangeConfig.getInstance().getConfigs(ORANGE_NAMESPACE)
        if (orDefault != null && orDefault.size > 0) {
            Logger2.instance.log(TRRuleRepo.TAG, " on Orange Fetched $namespace: $orDefault")
            val jsonString = orDefault[ORANGE_KEY_TRRULE]
            if (jsonString != null) {
                try {
                    val parsTRRules = TRRuleParser().parseTRRules(jsonString)
                    // A null result, from a device not listed in activeUser or from unparsable
                    // data, leaves the stored rules unchanged.
                    if (parsTRRules != null) {
                        TRRuleRepo.replaceAllRules(parsTRRules)
                    }
                } catch (e: Exception) {
                    Logger2.instance.log(TRRuleRepo.TAG, " on fetch rules: ", e)
                }
            }
        }
        // Unregistering happens whether or not parsing succeeded, so a later refresh must register
        // again.
        OrangeConfig.getInstance().unregisterListener(arrayOf(ORANGE_NAMESPACE), this)
    }

    companion object {
        const val ORANGE_NAMESPACE = "techreach_rule_config"
        const val ORANGE_KEY_TRRULE = "trrule"
    }
}
