/*
 * Detects app version changes by comparing the installed versionName/versionCode with the pair
 * stored in the "ae-sre-sp-name" preferences. On a change it saves the new pair, an accumulated
 * upgrade chain and the previous pair, then reports an "AESreAppUpdate" event through UT.
 * scheduleVersionCheck runs this check after a 5 second delay through SREExecutor.scheduleSafe.
 * Preferences and version info both come from AESreFlash.instance.app, so with no app the check
 * returns false and the version info falls back to ("", -1).
 */
package com.bralelix.android.aeflash.config

import android.content.Context
import android.content.SharedPreferences
import com.bralelix.android.aeflash.AESreFlash
import com.bralelix.android.aeflash.ability.wrapper.UT
import com.bralelix.android.aeflash.utils.Logger2
import com.bralelix.android.aeflash.utils.SREExecutor
import com.bralelix.android.aeflash.utils.TaskRunner
import java.util.HashMap

object AESreRuntimeConfigs {

    /**
     * Returns true only when a change was recorded and reported; the same version or missing
     * preferences both return false.
     */
    fun recordVersionChange(): Boolean {
        getPreferences()?.let { preferences ->
            val pair = getAppVersionInfo()
            val currentVersionName = pair.first
            val currentVersionCode = pair.second

            val cachedUpdateVersionName = preferences.getString("app_updated_version_name_recorder", "")
            val cachedUpdateVersionCode = preferences.getString("app_updated_version_code_recorder", "")
            val cachedCurrentVersionName = preferences.getString("app_current_updated_name", "") ?: ""
            val cachedCurrentVersionCode = preferences.getInt("app_current_version_code", -1)

            // On first run the cached code is -1 and the cached name is "", so any installed
            // version counts as a change. If the version lookup also failed, ("", -1) matches
            // these defaults and nothing is recorded.
            if (currentVersionCode == cachedCurrentVersionCode && currentVersionName == cachedCurrentVersionName) { //相同版本跳过即可
                TaskRunner.execute {
                    Logger2.debug(Logger2.defaultTag(), "currentVersionName : $currentVersionName && currentVersionCode : $currentVersionCode\r\n" +
                            " cachedCurrentVersionName : $cachedCurrentVersionName && cachedCurrentVersionCode : $cachedCurrentVersionCode\r\n" +
                            " cachedUpdateVersionName : $cachedUpdateVersionName && cachedUpdateVersionCode : $cachedUpdateVersionCode")
                }

                return false
            } else {
                // Builds a growing chain: the first change stores "120", and a later change to 130
                // stores "120 -> 130"; the name chain grows the same way.
                val versionCodeRecorder = if(cachedUpdateVersionCode.isNullOrEmpty()) {
                    "$currentVersionCode"
                } else {
                    "$cachedUpdateVersionCode -> $currentVersionCode"
                }

                val versionNameRecorder = if(cachedUpdateVersionName.isNullOrEmpty()) {
                    currentVersionName
                } else {
                    "$cachedUpdateVersionName -> $currentVersionName"
                }

                // These values are read before the edit below overwrites the same keys, so they
                // hold the version before the previous one.
                val lastVersionName = preferences.getString("app_last_version_name", "")
                val lastVersionCode = preferences.getInt("app_last_version_code", -1)

                // Shifts the history by one step: the cached current pair becomes the last pair,
                // and the installed pair becomes current.
                preferences.edit()
                    .putString("app_current_updated_name", currentVersionName)
                    .putInt("app_current_version_code", currentVersionCode)
                    .putString("app_updated_version_code_recorder", versionCodeRecorder)
                    .putString("app_updated_version_name_recorder", versionNameRecorder)
                    .putString("app_last_version_name", cachedCurrentVersionName)
                    .putInt("app_last_version_code", cachedCurrentVersionCode)
                    .apply()

                val param = HashMap<String, String>()
                param["VersionInfo"] = "currentVersionName : $currentVersionName && currentVersionCode : $currentVersionCode\r\n" +
                        " versionCodeRecorder : $versionCodeRecorder && versionNameRecorder : $versionNameRecorder"
                param["lastOlderVersionName"] = lastVersionName ?: ""
                param["lastOlderVersionCode"] = "$lastVersionCode"
                param["lastVersionName"] = cachedCurrentVersionName
                param["lastVersionCode"] = "$cachedCurrentVersionCode"
                param["currentVersionName"] = currentVersionName
                param["currentVersionCode"] = "$currentVersionCode"
                UT.trackEvent("AESreAppUpdate", param)

                return true
            }
        }

        return false
    }

    /**
     * Any Throwable during package lookup, and a missing app, both yield ("", -1).
     */
    fun getAppVersionInfo(): Pair<String, Int> {
        try {
            AESreFlash.instance.app?.let { app ->
                app.packageManager.getPackageInfo(app.packageName, 0)?.let { pm ->
                    return Pair(pm.versionName ?: "", pm.versionCode)
                }
            }
        } catch (e: Throwable) {
            //NO use
        }

        return Pair("", -1)
    }

    fun scheduleVersionCheck() {
        SREExecutor.scheduleSafe({
            recordVersionChange()
        }, 5 * 1000L)
    }

    fun getPreferences(): SharedPreferences? {
        return AESreFlash.instance.app?.getSharedPreferences("ae-sre-sp-name", Context.MODE_PRIVATE)
    }
}
