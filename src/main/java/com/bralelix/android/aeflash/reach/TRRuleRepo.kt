/*
 * Gives one access point for rules kept in TRDatabase and for starting their remote refresh. Every
 * database method does nothing, or returns null, when TRDatabase.getInstance() yields null.
 */
package com.bralelix.android.aeflash.reach

import com.bralelix.android.aeflash.utils.Logger2

object TRRuleRepo {
    var TAG:String = "TRRuleRepo"
    val remoteService = TRRuleRemoteService()


    fun deleteAllRules() {
        val dbInstance = TRDatabase.getInstance()
        if (dbInstance != null) {
            try {
                dbInstance.trRuleDAO().deleteAll()
            } catch (e: Exception) {
                Logger2.instance.log(TAG, "on delete rules",e)
            }
        }
    }

    /**
     * A null or empty list returns early and leaves the stored rules untouched; delete and insert
     * errors are logged, not thrown.
     */
    fun replaceAllRules(rules: List<TRRule>?) {
        if (rules == null || rules.size  <= 0) {
            return
        }
        val dbInstance = TRDatabase.getInstance()
        if (dbInstance != null) {
            try {
                dbInstance.trRuleDAO().deleteAll()
                dbInstance.trRuleDAO().addItemList(rules)
            } catch (e: Exception) {
                Logger2.instance.log(TAG, "on replace rules",e)
            }
        }
    }

    fun addRules(rules: List<TRRule>?) {
        if (rules == null || rules.size  <= 0) {
            return
        }
        val dbInstance = TRDatabase.getInstance()
        if (dbInstance != null) {
            // Unlike replaceAllRules, an exception from this insert reaches the caller.
            dbInstance.trRuleDAO().addItemList(rules)
        }
    }

    /**
     * Returns at once; new rules arrive later through the Orange callback in TRRuleRemoteService.
     */
    fun fetchTRRules() {
        remoteService.fetchRulesFromOrangeAsync()
    }

    fun getAllRules():List<TRRule>? {
        val dbInstance = TRDatabase.getInstance()
        if (dbInstance != null) {
            return dbInstance.trRuleDAO().all;
        }
        return null
    }

    fun getTRRulesForScene(sceneName:String?):List<TRRule>? {
        if (sceneName == null) {
            return null
        }

        val dbInstance = TRDatabase.getInstance()
        if (dbInstance != null) {
            val trRuleDAO = dbInstance.trRuleDAO()
            if (trRuleDAO != null) {
                // Passes the current epoch-millisecond time together with the scene name to the
                // DAO query.
                return trRuleDAO.query(System.currentTimeMillis(),sceneName)
            }
        }
        return null
    }
}
